package gk2a.suds;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Collections;
import java.util.Map;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The station's page addresses, what a WebView hands its clients, its errors, and the toolbar's buttons. */
final class Pages {
    private Pages() {}

    /** A page of the station's web server: address, path and _local. */
    static String server(Context context, int path) {
        return "http://" + context.getString(R.string._apAddress) + ":" + context.getString(R.string._port)
                + context.getString(path) + context.getString(R.string._local);
    }

    /** A JS alert's result; confirmed[0] tells whether the page's script was answered with OK. */
    static JsResult jsResult(final boolean[] confirmed) {
        return new JsResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
                confirmed[0] = result.getResult();
            }
        });
    }

    /** Home opens home in a cleared task; back closes the screen. */
    static void assertToolbarGoesHomeAndBack(Activity screen) {
        screen.findViewById(R.id.toolbar_home).performClick();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        screen.findViewById(R.id.toolbar_back).performClick();
        assertTrue(screen.isFinishing());
    }

    static WebResourceRequest request(String url) {
        return request(url, true);
    }

    /** A request for the page itself (mainFrame) or for one of its images or scripts. */
    static WebResourceRequest request(final String url, final boolean mainFrame) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return mainFrame; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /** A failed image leaves the page; a timed-out page shows the timeout dialog, and OK closes it. */
    static void assertImageErrorKeepsThePageAndTimeoutDialogCloses(WebView webView) {
        ShadowWebView shadow = shadowOf(webView);
        String url = shadow.getLastLoadedUrl();
        shadow.getWebViewClient().onReceivedError(webView, request(url, false), error(-2));
        assertEquals(url, shadow.getLastLoadedUrl());

        shadow.getWebViewClient().onReceivedError(webView, request(url), error(-8));
        Dialog timeout = ShadowDialog.getLatestDialog();
        assertEquals(webView.getContext().getString(R.string._errorMsg),
                ((TextView) timeout.findViewById(android.R.id.message)).getText().toString());
        ((androidx.appcompat.app.AlertDialog) timeout).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(timeout.isShowing());
        assertSame(timeout, ShadowDialog.getLatestDialog());
    }

    static WebResourceError error(final int code) {
        return new WebResourceError() {
            @Override public int getErrorCode() { return code; }
            @Override public CharSequence getDescription() { return "error " + code; }
        };
    }
}
