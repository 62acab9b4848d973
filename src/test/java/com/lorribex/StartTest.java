/*
 * Checks the launch timing and the first screen. At 900 ms of main-looper time the splash has
 * started nothing, and by 1000 ms it is finishing and has started MainActivity. After settling,
 * the Home tab label must read the home string in color_green and the content_frame fragment must
 * be visible. The course list from the server must also reach the screen.
 */
package com.lorribex;

import android.os.Looper;
import android.widget.TextView;

import com.lorribex.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensMainActivityOnTheHomeTabAfterOneSecond() throws Exception {
        AppHost.server();
        PageStartActivity splash = Robolectric.buildActivity(PageStartActivity.class).setup().get();
        // Idling in two steps, 900 ms and then 100 ms, pins the hand-over between those two
        // points.
        shadowOf(Looper.getMainLooper()).idleFor(900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        MainActivity main = AppHost.next(splash, MainActivity.class);
        AppHost.settle(1500);

        TextView homeText = (TextView) main.findViewById(R.id.tab_home).findViewById(R.id.tab_text);
        assertEquals(main.getString(R.string.home), homeText.getText().toString());
        assertEquals(main.getResources().getColor(R.color.color_green), homeText.getCurrentTextColor());
        assertTrue(main.getFragmentManager().findFragmentById(R.id.content_frame).isVisible());
        assertTrue(AppHost.visibleTexts(main.getWindow().getDecorView()).contains("English Grammar Basics"));
    }
}
