/*
 * Stand-in for TedPermission 2.x (com.gun0912.tedpermission), which no registry here serves:
 * its see-through screen. It shows the rationale, asks the system for the permissions, shows the
 * denied message when any is refused, then gives the answer to the listener and closes.
 */
package com.gun0912.tedpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;

public class TedPermissionActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_RATIONALE = "rationale_message";
    static final String EXTRA_DENIED = "denied_message";
    private static final int REQUEST_PERMISSIONS = 10;

    /** The caller's listener, handed over by TedPermission.Builder.check(). */
    static PermissionListener listener;

    private String[] permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // This stub shows the rationale dialog even when no rationale message was given, unlike
        // TedPermission, which then asks the system straight away.
        new AlertDialog.Builder(this)
                .setMessage(getIntent().getStringExtra(EXTRA_RATIONALE))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(permissions, REQUEST_PERMISSIONS);
                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requested, int[] grantResults) {
        final ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < requested.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(requested[i]);
            }
        }
        if (denied.isEmpty()) {
            finish();
            listener.onPermissionGranted();
        } else {
            // This stub always shows the denied dialog, unlike TedPermission, which reports the
            // denial without a dialog when no denied message was set.
            new AlertDialog.Builder(this)
                    .setMessage(getIntent().getStringExtra(EXTRA_DENIED))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            listener.onPermissionDenied(denied);
                        }
                    })
                    .show();
        }
    }
}
