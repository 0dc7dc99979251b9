/*
 * Robolectric tests of the home screen. homeOn fakes the connectivity and Wi-Fi state before
 * building MainActivity, so the network check on resume sees that state. Tests then tap the top
 * bar, the options menu and the refresh button, or call the WebView client's error callback
 * directly. They check the started intent, the loaded URL, the reload count or the latest alert.
 * next() idles the main looper before it reads the started activity, so that work posted by a
 * click has run.
 */
package gk2a.suds;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.webkit.WebView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWifiInfo;

/** The home screen's top bar, options menu, recent results and network check. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * This is not a ConnectivityManager type; homeOn treats it as having no active network.
     */
    private static final int NONE = -1;

    /**
     * Home, started on the given active network (NONE: no network; a type other than Wi-Fi and
     * mobile: that network over mobile data) with the given Wi-Fi name (null: none).
     */
    private MainActivity homeOn(int type, String ssid) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // True for mobile and for any other non-Wi-Fi type. For TYPE_VPN, Wi-Fi is disconnected,
        // mobile is connected, and the active network is a new connected VPN entry.
        boolean onMobile = type != ConnectivityManager.TYPE_WIFI && type != NONE;
        // The Wi-Fi entry is connected only when the type is Wi-Fi; its last argument, the
        // connected flag, follows the same test.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(type == ConnectivityManager.TYPE_WIFI ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, type == ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(onMobile ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, onMobile);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        // The active network is the Wi-Fi entry, the mobile entry, a fresh entry of the given type
        // when onMobile holds, or null for NONE.
        shadowOf(cm).setActiveNetworkInfo(type == ConnectivityManager.TYPE_WIFI ? wifi : type == ConnectivityManager.TYPE_MOBILE ? mobile
                : onMobile ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, true) : null);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // With a null name the shadow WifiInfo keeps its default SSID.
        if (ssid != null) {
            shadowOf(info).setSSID(ssid);
        }
        // COMPLETED marks an association only when a name is given, including the empty name.
        shadowOf(info).setSupplicantState(ssid == null ? SupplicantState.DISCONNECTED : SupplicantState.COMPLETED);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
        // setup() runs create, start and resume, so onResume's network check and MQTT subscription
        // run against the state set above.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private MainActivity home() {
        // The default is the station's own Wi-Fi named by AP_NAME, which raises no dialog.
        return homeOn(ConnectivityManager.TYPE_WIFI, app.getString(R.string.AP_NAME));
    }

    private static Intent next(MainActivity main) {
        shadowOf(getMainLooper()).idle();
        // Getting the next started activity consumes it, so a second call returns null unless
        // another activity was started since.
        return shadowOf(main).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> cls, String id, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // getStringExtra returns null when there is no "id" extra, so a null id asserts that the
        // extra is absent.
        assertEquals(id, intent.getStringExtra("id"));
    }

    @Test
    public void topBarButtonsOpenTheirMenusAndDropASecondTapWithin600ms() {
        // The first four clicks below open their menus; each opens a different button.
        MainActivity main = home();
        // A device's uptime is far past the first 600 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        main.findViewById(R.id.OGI).performClick();
        assertOpens(OGIMenuActivity.class, main.getString(R.string._OGI), next(main));
        main.findViewById(R.id.satelliteData).performClick();
        assertOpens(SATMenuActivity.class, main.getString(R.string._satelliteData), next(main));

        main.findViewById(R.id.observationLine).performClick();
        assertOpens(ObMenuActivity.class, main.getString(R.string._observationLine), next(main));
        // A second tap with no clock advance is dropped, so nothing is started.
        main.findViewById(R.id.observationLine).performClick();
        assertNull(next(main));

        main.findViewById(R.id.receiveSchedule).performClick();
        assertOpens(ScheduleMenuActivity.class, main.getString(R.string._schedule), next(main));
        // A tap exactly 600 ms after the accepted one is still dropped; after 601 ms more the tap
        // opens the menu again.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        main.findViewById(R.id.receiveSchedule).performClick();
        assertNull(next(main));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(601));
        main.findViewById(R.id.receiveSchedule).performClick();
        assertOpens(ScheduleMenuActivity.class, main.getString(R.string._schedule), next(main));
    }

    @Test
    public void optionsMenuOpensTheStationPagesAndTheSettings() {
        MainActivity main = home();
        // Each of the four station pages opens AUX_Image_Activity with its title string as the
        // "id" extra.
        for (int page : new int[] {R.string._resStatus, R.string._text, R.string._audio, R.string._schedule}) {
            assertTrue(shadowOf(main).clickMenuItem(page));
            assertOpens(AUX_Image_Activity.class, main.getString(page), next(main));
        }
        assertTrue(shadowOf(main).clickMenuItem(R.string._setting));
        Intent setting = next(main);
        assertEquals(SettingActivity.class.getName(), setting.getComponent().getClassName());
        // The settings intent carries no extras at all, not even an empty "id".
        assertNull(setting.getExtras());
    }

    @Test
    public void recentResultsRefreshReloadsTheResultsPageOrLoadsItAgain() {
        MainActivity main = home();
        WebView webView = main.findViewById(R.id.webView);
        ShadowWebView page = shadowOf(webView);
        // Home's WebView starts on the results page of the station's web server, as built by
        // Pages.server.
        String results = Pages.server(main, R.string.Mini_PC_ShowResult);
        assertEquals(results, page.getLastLoadedUrl());

        main.findViewById(R.id._refrash).performClick();
        // While the results page is showing, refresh reloads it instead of calling loadUrl.
        assertEquals(1, page.getReloadInvocations());

        // A connection error or a failed image leaves the page; any other error shows the error page.
        page.getWebViewClient().onReceivedError(webView, Pages.request(results), Pages.error(-6));
        // Error -6 on the main frame leaves the URL as it was.
        assertEquals(results, page.getLastLoadedUrl());
        // Error -2 on a subresource (mainFrame false) also leaves the page.
        page.getWebViewClient().onReceivedError(webView, Pages.request(results, false), Pages.error(-2));
        assertEquals(results, page.getLastLoadedUrl());
        // Error -2 on the main frame loads the asset error page with the code and the URL-encoded
        // description, so "error -2" becomes error%20-2.
        page.getWebViewClient().onReceivedError(webView, Pages.request(results), Pages.error(-2));
        assertEquals("file:///android_asset/errorPage.html?errorCode=-2&errorDescription=error%20-2", page.getLastLoadedUrl());

        // From the error page, refresh loads the results URL again, and the reload count stays at
        // 1.
        main.findViewById(R.id._refrash).performClick();
        assertEquals(results, page.getLastLoadedUrl());
        assertEquals(1, page.getReloadInvocations());
    }

    @Test
    public void onTheStationWifiNoDialogShows() {
        home();
        // Null means no AlertDialog was shown in this test.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void withoutANetworkTheNotConnectedAlertShows() {
        // An empty, non-null name still gives COMPLETED, but with no active network the
        // not-connected alert wins.
        MainActivity main = homeOn(NONE, "");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(main.getString(R.string._netDialog), shadowOf(alert).getMessage().toString());
    }

    @Test
    public void onAnotherNetworkTheApDialogOpensTheWifiSettings() {
        // Wi-Fi connected to a network other than AP_NAME shows the _apMsg dialog.
        MainActivity main = homeOn(ConnectivityManager.TYPE_WIFI, "Cafe");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string._apMsg), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Its positive button starts the system Wi-Fi settings screen.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, next(main).getAction());

        MainActivity mobile = homeOn(ConnectivityManager.TYPE_MOBILE, "");
        assertEquals(mobile.getString(R.string._apMsg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // On mobile data the _apMsg dialog shows, and the home screen is not finished.
        assertFalse(mobile.isFinishing());

        // A VPN over mobile data: online, with no Wi-Fi name.
        MainActivity vpn = homeOn(ConnectivityManager.TYPE_VPN, null);
        // VPN over mobile counts as online but off the station's Wi-Fi, so the same dialog shows.
        assertEquals(vpn.getString(R.string._apMsg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
