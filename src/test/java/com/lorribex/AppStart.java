/*
 * Builds PageStartActivity, idles the main looper for one second so it can hand over to
 * MainActivity, and then settles before reading the window. Two system properties tune a run.
 * lorribex.wait sets the settle time in milliseconds, with 3000 as the default. lorribex.shot sets
 * where the PNG goes, with target/start-screen.png as the default.
 */
package com.lorribex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lorribex.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): launches the app from its launcher activity under Robolectric
 * against the course API stand-in, prints the texts of the screen it arrives at and writes its picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("Course API stand-in at " + AppHost.server().baseUrl());
        PageStartActivity splash = Robolectric.buildActivity(PageStartActivity.class).setup().get();
        // The splash hands over after one second of looper time, so idling exactly 1 s is the
        // least that gets MainActivity started.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        MainActivity main = AppHost.next(splash, MainActivity.class);
        AppHost.settle(Long.getLong("lorribex.wait", 3000));

        View screen = main.getWindow().getDecorView();
        System.out.println("Screen: " + main.getClass().getSimpleName());
        for (String text : AppHost.visibleTexts(screen)) {
            System.out.println("  " + text);
        }
        // The bitmap takes the decor view's laid-out size, and Bitmap.createBitmap throws if
        // either side is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // getAbsoluteFile makes the printed path usable from any working directory, but
        // FileOutputStream needs the parent directory to exist already.
        File file = new File(System.getProperty("lorribex.shot", "target/start-screen.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file);
    }
}
