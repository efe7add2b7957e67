/*
 * Robolectric tests of h5Activity itself: which address its WebView opens, how a load error swaps
 * in a retry view, and what the back key does. SdkCallbackTest and Start reuse the static launch
 * and webView helpers. launch must set the system property server before the activity is built,
 * because the first test shows the page address is taken from that property.
 */
package com.zallazo.sdk.h5app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zallazo.sdk.OnlySDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class H5ActivityTest {

    /**
     * This is plain http, so the second test can tell its https result apart from this same value
     * passed in through the intent.
     */
    static final String SERVER = "http://127.0.0.1:8083";

    static ActivityController<h5Activity> launch() {
        System.setProperty("server", SERVER);
        return Robolectric.buildActivity(h5Activity.class).setup();
    }

    static WebView webView(h5Activity activity) {
        return activity.findViewById(R.id.webview);
    }

    @Test
    public void opensTheServersPageWithTheChannel() {
        WebView web = webView(launch().get());
        // Only the last loadUrl is checked here, and setup never fires onPageFinished. So no
        // javascript: call has replaced the page address yet.
        assertEquals(SERVER + "/index_na.html?os=android&channelId=" + OnlySDK.getInstance().getCurrChannel(),
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void gamePageIsFetchedOverTlsNotWhereTheIntentPoints() {
        // The property is cleared so that the intent extra is the only server on offer. An https
        // result then shows the activity did not load the plain-http address given there.
        System.clearProperty("server");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), h5Activity.class).putExtra("server", SERVER);
        String url = shadowOf(webView(Robolectric.buildActivity(h5Activity.class, intent).setup().get())).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://"));
    }

    @Test
    public void loadErrorShowsRetryViewUntilTheNextPageStarts() {
        WebView web = webView(launch().get());
        LinearLayout box = (LinearLayout) web.getParent();
        WebViewClient client = shadowOf(web).getWebViewClient();

        // The error is reported twice to show that repeats add only one retry view: the box holds
        // two children normally and three while the error shows.
        client.onReceivedError(web, -2, "offline", SERVER);
        client.onReceivedError(web, -2, "offline", SERVER);
        assertEquals(3, box.getChildCount());
        // The retry view sits at index 0, and its button reloads the WebView once.
        box.getChildAt(0).findViewById(R.id.online_error_btn_retry).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());

        // A new page start removes the retry view again, leaving the WebView back at index 1.
        client.onPageStarted(web, SERVER, null);
        assertEquals(2, box.getChildCount());
        assertSame(web, box.getChildAt(1));
    }

    @Test
    public void backKeyAsksBeforeLeaving() {
        h5Activity activity = launch().get();
        // Returning true means the key is consumed, so the default back handling does not close
        // the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("一会再玩", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog is dismissed through the main looper, so the looper is idled before isShowing
        // is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // The positive button only closes the dialog; the activity stays open.
        assertFalse(activity.isFinishing());
    }
}
