/*
 * Stand-in for the TedPermission library, which is not served here: asks for runtime permissions
 * through Android and reports the answer to a PermissionListener.
 */
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
