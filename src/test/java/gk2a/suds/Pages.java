package gk2a.suds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;

import java.util.Collections;
import java.util.Map;

/** The station's page addresses, what a WebView hands its clients, and the toolbar's buttons. */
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

    static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    static WebResourceError error(final int code) {
        return new WebResourceError() {
            @Override public int getErrorCode() { return code; }
            @Override public CharSequence getDescription() { return "error " + code; }
        };
    }
}
