/*
 * Opens CustomWebActivity the way the game does: openUrl starts an intent from the caller, and
 * that intent is replayed into a set-up activity. Full-screen pages hide the title bar, and titled
 * pages show it with the title text. A value put into the WebSdk bridge of one page can be read
 * from the bridge of a later page. A back press on a page with history goes back one page. A load
 * error hides the WebView and shows the error layout.
 */
package com.u8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.u8.sdk.platform.GamePlatform;
import com.u8.sdk.utils.ResourceHelper;
import com.u8.sdk.web.CustomJSBridge;
import com.u8.sdk.web.CustomWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The in-game web page opened through GamePlatform.openUrl.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /**
     * openUrl only starts an activity. The intent is taken from the caller's shadow and built into
     * a CustomWebActivity that has gone through create, start and resume.
     */
    private CustomWebActivity open(Activity from, String url, String title, boolean isFull) {
        GamePlatform.getInstance().openUrl(from, url, title, isFull);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(CustomWebActivity.class, intent).setup().get();
    }

    /**
     * Views are looked up by the "R.id..." name string that ResourceHelper.getIdentifier resolves.
     * The id is not compiled in.
     */
    private static View find(Activity page, String id) {
        return page.findViewById(ResourceHelper.getIdentifier(page, id));
    }

    private static WebView webView(Activity page) {
        // The WebView is reached as child 0 of the webview layout container.
        return (WebView) ((ViewGroup) find(page, "R.id.u8_custom_webview_layout")).getChildAt(0);
    }

    @Test
    public void pageOpensKeepsBridgeValuesAndShowsLoadErrors() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        // An empty title with full set to true must leave the title bar GONE.
        CustomWebActivity full = open(game, "http://127.0.0.1:18080/faq", "", true);
        assertEquals(View.GONE, find(full, "R.id.u8_webview_titlebar").getVisibility());
        WebView first = webView(full);
        assertEquals("http://127.0.0.1:18080/faq", shadowOf(first).getLastLoadedUrl());
        // The bridge is the JavaScript interface registered on the WebView under "WebSdk".
        CustomJSBridge bridge = (CustomJSBridge) shadowOf(first).getJavascriptInterface("WebSdk");
        bridge.putValue("ticket", "42");

        // A second page, opened from the same game activity with a title and not full screen.
        CustomWebActivity titled = open(game, "http://127.0.0.1:18080/help", "Help", false);
        assertEquals(View.VISIBLE, find(titled, "R.id.u8_webview_titlebar").getVisibility());
        assertEquals("Help", ((TextView) find(titled, "R.id.u8_webview_title")).getText().toString());
        CustomJSBridge second = (CustomJSBridge) shadowOf(webView(titled)).getJavascriptInterface("WebSdk");
        // The new page registers its own bridge, and it still answers "42" for the key set through
        // the first page.
        assertNotNull(second);
        assertEquals("42", second.getValue("ticket", ""));

        // One back press in a page with history goes back one page and keeps the page open.
        WebView view = webView(titled);
        shadowOf(view).pushEntryToHistory("http://127.0.0.1:18080/help");
        shadowOf(view).pushEntryToHistory("http://127.0.0.1:18080/help/2");
        // Both the down and the up event are sent, and the check below still expects exactly one
        // goBack, with the page not finishing.
        titled.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        titled.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(titled.isFinishing());

        // Error code -2 is delivered straight to the page's WebViewClient. After it, the error
        // layout must be visible and the WebView GONE.
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "net::ERR_CONNECTION_REFUSED", "http://127.0.0.1:18080/help");
        assertEquals(View.VISIBLE, find(titled, "R.id.u8_webview_error_layout").getVisibility());
        assertEquals(View.GONE, view.getVisibility());
    }
}
