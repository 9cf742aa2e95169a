/*
 * Checks at run time whether the app holds both camera and external-storage write permission. If
 * either is missing, it opens the system permission dialog for both and returns false.
 */
package com.eltabex.swiperefresh.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class Utility1 {

    /**
     * Request code handed to requestPermissions. The activity's onRequestPermissionsResult gets it
     * back and uses it to match the user's answer to this request.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 123;

    /**
     * True when the camera and storage may be used; otherwise asks the user for them.
     */
    public static boolean checkPermission(final Activity context) {
        // Below Android 6.0 permissions are granted at install, so the method returns true without
        // asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_CAMERA);
                // The user's answer arrives later through the activity's result callback, so false
                // here means "asked", not "refused".
                return false;
            }
        }
        return true;
    }
}
