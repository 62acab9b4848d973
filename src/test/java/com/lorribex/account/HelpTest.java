/*
 * Covers three help screens against the course API server. Feedback is checked for the order of
 * its local checks and then for the row the server records. The FAQ screen is checked for its
 * loading overlay, its failure state and its reload. The online-service page is checked for its
 * URL, its JavaScript setting and how its WebViewClient drives the loading overlay.
 */
package com.lorribex.account;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorribex.AppHost;
import com.lorribex.R;
import com.lorribex.ui.FaqActivity;
import com.lorribex.ui.MainActivity;
import com.lorribex.ui.SuggestionActivity;
import com.lorribex.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import static com.lorribex.AppHost.text;
import static com.lorribex.account.Ui.tap;
import static com.lorribex.account.Ui.toast;
import static com.lorribex.account.Ui.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void feedbackNeedsTextAndPhoneAndTheServerKeepsIt() throws Exception {
        AppHost.server();
        SuggestionActivity screen = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        String phone = Ui.newPhone();

        // The content check comes before the phone check. An empty form toasts
        // input_suggest_content, and only once text is typed does a missing phone toast
        // input_phone_number.
        tap(screen, R.id.submit);
        assertEquals(screen.getString(R.string.input_suggest_content), toast());
        type(screen, R.id.suggestion_content, "Please add subtitles \u2600");
        tap(screen, R.id.submit);
        assertEquals(screen.getString(R.string.input_phone_number), toast());
        type(screen, R.id.phone_number, phone);
        tap(screen, R.id.submit);
        AppHost.settle(1000);
        assertEquals(screen.getString(R.string.suggestion_feed_success), toast());
        // On success both fields are emptied, so the form is ready for a new message.
        assertEquals("", text(screen, R.id.suggestion_content));
        assertEquals("", text(screen, R.id.phone_number));

        List<String[]> kept = AppHost.server().feedback();
        // The newest feedback row must hold the phone, the literal "Feedback" and the message,
        // with the U+2600 sun symbol expected as "*".
        assertArrayEquals(new String[]{phone, "Feedback", "Please add subtitles *"}, kept.get(kept.size() - 1));
    }

    @Test
    public void faqShowsLoadingThenTheServersTextOrTheErrorState() throws Exception {
        AppHost.server();
        // Created only: the reply cannot be delivered before the main looper is idled.
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class).create().get();
        View root = faq.getWindow().getDecorView();
        // Before any reply, both the net_loading overlay and its spinner are visible, showing the
        // loading text.
        assertEquals(View.VISIBLE, root.findViewById(R.id.net_loading).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.loading).getVisibility());
        assertEquals(faq.getString(R.string.loading_text), text(root, R.id.load_text));
        AppHost.settle(1000);
        assertEquals(View.GONE, root.findViewById(R.id.net_loading).getVisibility());
        String shown = text(root, R.id.faq_text);
        assertTrue(shown, shown.startsWith("How do I buy a course? Open the course and tap \"Buy now\"."));
        // The shown text must contain no <P> tag and no &, so markup is turned into plain text
        // before display.
        assertFalse(shown.contains("<P>") || shown.contains("&"));

        // failNext makes the next request to the FAQ path fail, so the fresh screen below reaches
        // its error state.
        AppHost.server().failNext("/MFreeXFapi/student/MobileFaq");
        FaqActivity failed = Robolectric.buildActivity(FaqActivity.class).setup().get();
        AppHost.settle(1000);
        root = failed.getWindow().getDecorView();
        // In the error state the overlay stays up, swaps the spinner for the reload button and
        // shows loading_error.
        assertEquals(View.VISIBLE, root.findViewById(R.id.net_loading).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.loading).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.reload).getVisibility());
        assertEquals(faq.getString(R.string.loading_error), text(root, R.id.load_text));
        AppHost.click(root.findViewById(R.id.reload));
        AppHost.settle(1000);
        assertEquals(View.GONE, root.findViewById(R.id.net_loading).getVisibility());
        // Reloading must show exactly the text the first screen showed.
        assertEquals(shown, text(root, R.id.faq_text));
    }

    @Test
    public void onlineServicePageLoadsItsUrlBehindTheLoadingIndicator() throws Exception {
        AppHost.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.bar_right_comb);
        WebViewActivity page = AppHost.next(main, WebViewActivity.class);
        WebView web = (WebView) page.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(web);
        String url = "http://m.app.example/mobile/www/doyookefuapp.html";
        // The page must have loaded the service URL with JavaScript on as soon as it is created,
        // before any looper idling.
        assertEquals(url, shadow.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // The shadow calls no WebViewClient callbacks: play the page's start and end as a device would.
        WebViewClient client = shadow.getWebViewClient();
        client.onPageStarted(web, url, null);
        // While the page loads, the WebView itself is hidden and the overlay shows the loading
        // text.
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.loading).getVisibility());
        assertEquals(page.getString(R.string.loading_text), text(page, R.id.load_text));
        client.onPageFinished(web, url);
        // After the finish callback the WebView shows and the whole overlay goes.
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.net_loading).getVisibility());

        // Returning true means the page handles the link itself, and the link must then be loaded
        // in the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://m.app.example/mobile/www/faq.html"));
        assertEquals("http://m.app.example/mobile/www/faq.html", shadow.getLastLoadedUrl());
    }
}
