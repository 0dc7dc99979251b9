/*
 * Robolectric tests of the product page AUX_Menu_Image_Activity and the station pages
 * AUX_Image_Activity. Each page is reached through the intent a menu row or home's options menu
 * starts. The tests check the loaded URL and toolbar title, the JS alert dialog, zoom switching
 * and back handling. They also check how each error code is treated and that a station page
 * reloads on resume. Pages supplies the expected URLs, fake requests and errors, and the shared
 * toolbar and timeout checks.
 */
package gk2a.suds;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** A product page opened from a menu, and the station pages opened from home. */
@RunWith(RobolectricTestRunner.class)
public class PageTest {

    /** The first OGI product's page, opened from the OGI menu. */
    private static AUX_Menu_Image_Activity productPage() {
        // Row 0 of the OGI menu is the RWW3F product, as the assertions below show.
        Intent intent = MenuTest.tapRow(MenuTest.openMenu(R.id.OGI), 0);
        return Robolectric.buildActivity(AUX_Menu_Image_Activity.class, intent).setup().get();
    }

    @Test
    public void productPageLoadsItsPathAndTitle() {
        AUX_Menu_Image_Activity page = productPage();
        WebView webView = page.findViewById(R.id.webview);
        assertEquals(Pages.server(page, R.string.img_RWW3F), shadowOf(webView).getLastLoadedUrl());
        assertEquals(page.getString(R.string._RWW3F), ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        Pages.assertToolbarGoesHomeAndBack(page);
    }

    @Test
    public void jsAlertShowsAsADialogAndTheEnlargeAlertTurnsZoomOnUntilBack() {
        AUX_Menu_Image_Activity page = productPage();
        WebView webView = page.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(webView);
        // Saves the reload count so far, so the back press can be shown to add exactly one.
        int reloads = shadow.getReloadInvocations();

        // An array lets the anonymous receiver in Pages.jsResult write the answer back.
        boolean[] confirmed = {false};
        JsResult result = Pages.jsResult(confirmed);
        // Returning true means the page shows the alert itself rather than leaving it to the
        // WebView.
        assertTrue(shadow.getWebChromeClient().onJsAlert(webView, "", "hello", result));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("hello", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(confirmed[0]);

        // Zoom is forced off first, so the check below shows that the enlarge alert turned it on.
        webView.getSettings().setBuiltInZoomControls(false);
        // Only an alert whose message equals _enlargMsg switches zoom on.
        shadow.getWebChromeClient().onJsAlert(webView, "", page.getString(R.string._enlargMsg), result);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(webView.getSettings().getBuiltInZoomControls());

        // The first back press while zoomed reloads the page, turns zoom off and keeps the page
        // open; the second back press finishes it.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        assertEquals(reloads + 1, shadow.getReloadInvocations());
        assertFalse(webView.getSettings().getBuiltInZoomControls());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void productPageWithoutExtrasClosesOnBack() {
        // With no extras, the first back press finishes the page straight away.
        AUX_Menu_Image_Activity page = Robolectric.buildActivity(AUX_Menu_Image_Activity.class).setup().get();
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void productPageErrorsAreIgnoredRetriedOrShownOnTheErrorPage() throws Exception {
        AUX_Menu_Image_Activity page = productPage();
        WebView webView = page.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(webView);
        String url = shadow.getLastLoadedUrl();
        // The latest dialog before the errors, used to show that error -6 opens none.
        Dialog before = ShadowDialog.getLatestDialog();

        shadow.getWebViewClient().onReceivedError(webView, Pages.request(url), Pages.error(-6));
        assertEquals(url, shadow.getLastLoadedUrl());
        assertSame(before, ShadowDialog.getLatestDialog());

        // A subresource failure keeps the page; -8 on the main frame shows the _errorMsg dialog,
        // which OK closes.
        Pages.assertImageErrorKeepsThePageAndTimeoutDialogCloses(webView);

        shadow.getWebViewClient().onReceivedError(webView, Pages.request(url), Pages.error(-2));
        // Error -2 on the main frame switches to the asset error page, with the code and encoded
        // description in its query.
        assertEquals("file:///android_asset/errorPage.html?errorCode=-2&errorDescription=error%20-2", shadow.getLastLoadedUrl());
        try (InputStream asset = page.getAssets().open("errorPage.html")) {
            // The "\\A" delimiter makes Scanner read the whole asset as one token.
            assertTrue(new Scanner(asset).useDelimiter("\\A").next().contains("errorDescription"));
        }
    }

    @Test
    public void stationPagesArePickedByIdAndLoadedAgainOnResume() {
        // Each row gives the options menu item, the expected path string and the expected toolbar
        // title; the audio page's path is _soundFile.
        int[][] pages = {
                {R.string._schedule, R.string.Mini_PC_Schedule, R.string._scheduleTitle},
                {R.string._text, R.string.Mini_PC_TEXT, R.string._textTitle},
                {R.string._audio, R.string._soundFile, R.string._audioTitle},
                {R.string._resStatus, R.string.Mini_PC_Status, R.string._resStatus},
        };
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int[] expected : pages) {
            shadowOf(main).clickMenuItem(expected[0]);
            ActivityController<AUX_Image_Activity> controller =
                    Robolectric.buildActivity(AUX_Image_Activity.class, shadowOf(main).getNextStartedActivity()).setup();
            AUX_Image_Activity page = controller.get();
            WebView webView = page.findViewById(R.id.webview);
            assertEquals(Pages.server(page, expected[1]), shadowOf(webView).getLastLoadedUrl());
            assertEquals(page.getString(expected[2]), ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());

            // Loading a blank page and then pausing and resuming shows that the station URL is
            // loaded again on resume.
            webView.loadUrl("about:blank");
            controller.pause().resume();
            assertEquals(Pages.server(page, expected[1]), shadowOf(webView).getLastLoadedUrl());
            Pages.assertImageErrorKeepsThePageAndTimeoutDialogCloses(webView);
            // Each page is torn down before the next options item is clicked.
            controller.pause().stop().destroy();
        }
    }
}
