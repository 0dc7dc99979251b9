/*
 * Robolectric tests of loadingActivity's startup. With both location permissions granted up front,
 * nothing is started until 2000 ms, when home opens and loading finishes. With them missing,
 * loading starts TedPermissionActivity. The test builds that activity from the intent and walks it
 * through the rationale dialog, the request and a partial denial. Home still opens 2 s later. The
 * clock only moves when the main looper is idled, so each idleFor sets the time exactly.
 */
package gk2a.suds;

import static android.Manifest.permission.ACCESS_BACKGROUND_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.gun0912.tedpermission.TedPermissionActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launcher asks for location permission and opens home 2 s after the answer. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Test
    public void grantedPermissionsOpenHomeTwoSecondsLater() {
        // Granting both before the build means no permission screen is needed; the null peek at
        // 1800 ms shows that nothing is started before home.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION);
        loadingActivity loading = Robolectric.buildActivity(loadingActivity.class).setup().get();

        // At 1800 ms the loading screen is still open.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1800));
        assertFalse(loading.isFinishing());
        assertNull(shadowOf(loading).peekNextStartedActivity());

        // Another 200 ms brings the total to 2000 ms, when home starts and loading finishes.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(loading.isFinishing());
        Intent home = shadowOf(loading).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The home screen comes up with its top bar.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertNotNull(main.findViewById(R.id.OGI));
    }

    @Test
    public void refusedPermissionsShowTheMessagesAndStillOpenHome() {
        loadingActivity loading = Robolectric.buildActivity(loadingActivity.class).setup().get();
        // Without granted permissions, the first started intent is the permission library's
        // activity; building it runs the library's flow.
        Intent ask = shadowOf(loading).getNextStartedActivity();
        TedPermissionActivity permission = Robolectric.buildActivity(TedPermissionActivity.class, ask).setup().get();

        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(loading.getString(R.string._perDecriprion), shadowOf(rationale).getMessage().toString());
        // OK on the rationale sends the request; idling lets the posted request go out before it
        // is read.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(permission).getLastRequestedPermission();
        // Both location permissions are asked for in one request, fine before background.
        assertArrayEquals(new String[] {ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION}, request.requestedPermissions);

        // Fine is granted and background is denied; one denial is enough to bring up the rejection
        // message.
        permission.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        AlertDialog denied = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(loading.getString(R.string._perRejectionSnd), shadowOf(denied).getMessage().toString());
        denied.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // OK on the denial dialog finishes the permission screen.
        assertTrue(permission.isFinishing());

        // Loading still opens home after 2000 ms even though a permission was refused.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(loading.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
    }
}
