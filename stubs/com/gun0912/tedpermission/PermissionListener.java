/*
 * Stand-in for TedPermission 2.x (com.gun0912.tedpermission), which no registry here serves:
 * the answer that TedPermission.Builder.check() gives.
 */
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {
    /** Every requested permission is granted. */
    void onPermissionGranted();

    /** At least one was refused: those refused, in the order requested. */
    void onPermissionDenied(List<String> deniedPermissions);
}
