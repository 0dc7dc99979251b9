package gk2a.suds;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.view.KeyEvent;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import java.time.Duration;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The push switch against the broker on this machine, and the AP and speaker pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /** Lets real time pass, for the broker, and the app's clock with it. */
    private static void pass(long millis) throws InterruptedException {
        // Sleeping lets the MQTT network threads work in real time; idleFor then runs the
        // main-looper tasks they posted and moves the looper clock forward by the same span.
        Thread.sleep(millis);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Home's menu entry: home goes to the background and the settings open. */
    private static SettingActivity openSettings(ActivityController<MainActivity> home) {
        shadowOf(home.get()).clickMenuItem(R.string._setting);
        // Home is paused here so that switchPopup's later home.resume() follows a pause, as it
        // does when the app returns from settings.
        home.pause();
        // SettingActivity is built from the exact intent that home started, so it gets whatever
        // extras home put in it.
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
    }

    private static PreferenceFragment preferences(SettingActivity setting) {
        // The cast expects SettingActivity to place a framework PreferenceFragment at
        // android.R.id.content.
        return (PreferenceFragment) setting.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Switches usePopup, then goes back home through the up button. */
    private static void switchPopup(ActivityController<MainActivity> home, boolean on) throws InterruptedException {
        SettingActivity setting = openSettings(home);
        ((SwitchPreference) preferences(setting).findPreference("usePopup")).setChecked(on);
        // Changing the switch must also change the stored usePopup value: on gives the first
        // string and off gives the second.
        assertEquals(on ? "사용" : "사용안함", MainActivity.Sharedpreferenceutil.getusePopupShared());
        pass(1000);

        shadowOf(setting).clickMenuItem(android.R.id.home);
        assertTrue(setting.isFinishing());
        Intent back = shadowOf(setting).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // assertEquals compares the whole flag set, so any flag beyond
        // FLAG_ACTIVITY_REORDER_TO_FRONT fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, back.getFlags());
        home.resume();
        // The second after resume gives home's MQTT work time to finish before anything is
        // published.
        pass(1000);
    }

    private static void publish(String text) throws Exception {
        // The dialog showing now is kept so the loop below can tell when a new one appears.
        Dialog before = ShadowDialog.getLatestDialog();
        MqttClient station = new MqttClient("tcp://127.0.0.1:1883", MqttClient.generateClientId(), new MemoryPersistence());
        station.connect();
        // The message uses QoS 1 and is not retained, so a client that subscribes later never
        // receives it.
        station.publish(org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.PUBLISH_TOPIC), text.getBytes(), 1, false);
        station.disconnect();
        station.close();
        // The loop waits at most 40 × 50 ms = 2 s and stops at the first new dialog. When no popup
        // comes, it uses the full 2 s and returns without failing.
        for (int i = 0; i < 40 && ShadowDialog.getLatestDialog() == before; i++) {
            pass(50);
        }
    }

    private static String popup() {
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // The result is null if no alert was ever shown. Otherwise it is the newest alert's
        // message, which may belong to an earlier popup.
        return latest == null ? null : shadowOf(latest).getMessage().toString();
    }

    @Test
    public void popupSwitchSubscribesHomeToTheStationTopicAndUnsubscribes() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        pass(1000);

        switchPopup(home, true);
        publish("수신 완료 1");
        assertEquals("수신 완료 1", popup());

        switchPopup(home, false);
        publish("수신 완료 2");
        // After the switch is off, popup() still returns message 1 or null, so this holds as long
        // as message 2 opened no dialog.
        assertNotEquals("수신 완료 2", popup());
    }

    private static void assertSettingPage(String key, Class<?> cls, int path, int title) {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Intent intent = preferences(openSettings(home)).findPreference(key).getIntent();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // asSubclass throws ClassCastException if cls is not an AppCompatActivity.
        AppCompatActivity page = (AppCompatActivity) Robolectric.buildActivity(cls.asSubclass(AppCompatActivity.class), intent).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(webView);
        String url = Pages.server(page, path);
        assertEquals(url, shadow.getLastLoadedUrl());
        assertEquals(page.getString(title), page.getTitle().toString());

        // A one-element array lets the result object built by Pages.jsResult set a flag that the
        // test reads afterwards.
        boolean[] confirmed = {false};
        shadow.getWebChromeClient().onJsAlert(webView, url, "저장되었습니다.", Pages.jsResult(confirmed));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("저장되었습니다.", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog button passes its click through a handler on the main looper, so idle() must
        // run before confirmed is checked.
        shadowOf(getMainLooper()).idle();
        assertTrue(confirmed[0]);

        Pages.assertImageErrorKeepsThePageAndTimeoutDialogCloses(webView);
        shadow.getWebViewClient().onReceivedError(webView, Pages.request(url), Pages.error(-2));
        // Error -2 loads the bundled error page, with the code and the description "error -2" in
        // its query; the space is encoded as %20.
        assertEquals("file:///android_asset/errorPage.html?errorCode=-2&errorDescription=error%20-2", shadow.getLastLoadedUrl());

        // Back goes back in the page's history while it has one, then closes the page.
        shadow.setCanGoBack(true);
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Exactly one goBack is expected from the down and up pair.
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadow.setCanGoBack(false);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void apEntryOpensTheApUpdatePage() {
        assertSettingPage("AP", APupdateActivity.class, R.string.Mini_PC_AP, R.string._ap);
    }

    @Test
    public void speakerEntryOpensTheSpeakerPage() {
        assertSettingPage("Speaker", SpeakerSetActivity.class, R.string.Mini_PC_Speaker, R.string._speaker);
    }
}
