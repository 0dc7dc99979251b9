/*
 * Shows a full-screen splash, then opens MainActivity. On API 23 and above it first requests
 * location permissions through TedPermission; on older versions it skips that step. Whether
 * permissions are granted or denied, it posts a task that, after 2000 ms, finishes the splash and
 * starts MainActivity. Destroying the splash clears that pending task.
 */
package gk2a.suds;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.List;

public class loadingActivity extends Activity {
    private static final String TAG = "loadingActivity";
    /**
     * Initialised with this activity itself, so it is usable as soon as the instance exists.
     */
    public Context context = loadingActivity.this;
    /**
     * Runs the delayed start of MainActivity; what it still holds is dropped when the splash is
     * destroyed.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending post on this handler, including the delayed start, so
        // leaving the splash within the delay does not open MainActivity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_loading);

        // Runtime permission prompts exist from API 23 (M); below that, permissions are granted at
        // install and loading starts straight away.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions();
        }
        else {
            startLoadding();
        }
    }

    private void startLoadding() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // finish and startActivity run in the same callback, so the splash is not left
                // beneath MainActivity for back to return to.
                finish();
                startActivity(new Intent(loadingActivity.this, MainActivity.class));
            }
        }, 2000);
    }

    private void checkPermissions() {
        PermissionListener permissionlistener = new PermissionListener() {

            @Override
            public void onPermissionGranted() {
                Log.d(TAG, "Permissions granted..");
                startLoadding();

            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                // The logged index is -1 when background location was not among the denied ones.
                // Loading continues either way, so the app opens even without location access.
                Log.d(TAG, "indexOf : " + deniedPermissions.indexOf("android.permission.ACCESS_BACKGROUND_LOCATION"));
                startLoadding();
            }
        };

        // Default denial message, replaced on API 29 and above by the second text.
        String denied = getString(R.string._perRejection);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Only logs the current background-location state through both helpers: 0 is
            // PERMISSION_GRANTED and -1 is PERMISSION_DENIED.
            Log.d(TAG, "check : " + ContextCompat.checkSelfPermission(loadingActivity.this, Manifest.permission.ACCESS_BACKGROUND_LOCATION));
            Log.d(TAG, "check : " + ActivityCompat.checkSelfPermission(loadingActivity.this, Manifest.permission.ACCESS_BACKGROUND_LOCATION));
            denied = getString(R.string._perRejectionSnd);
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On API 29 (Q) and above, background location is a separate permission and is
            // requested with fine location; below Q only fine location is requested.
            TedPermission.with(this)
                    .setPermissionListener(permissionlistener)
                    .setRationaleMessage(getString(R.string._perDecriprion))
                    .setDeniedMessage(denied)
                    .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    .check();
        } else {
            TedPermission.with(this)
                    .setPermissionListener(permissionlistener)
                    .setRationaleMessage(getString(R.string._perDecriprion))
                    .setDeniedMessage(denied)
                    .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
                    .check();
        }
    }
}
