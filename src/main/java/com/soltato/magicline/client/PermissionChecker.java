/*
 * Checks whether the app holds the runtime permissions chosen for the device's API level.
 * checkPermissions rebuilds the required list on each call and collects the ones not granted. It
 * returns 312 when all are held and 212 otherwise. getMissingPermissions returns the array stored
 * by the last call that found denials. That array stays null until a denial occurs and is not
 * reset by a later call that finds none.
 */
package com.soltato.magicline.client;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public final class PermissionChecker {
    private static int grantedCode = 312;
    private static int deniedCode = 212;
    private String[] requiredPermissions = null;
    private String[] missingPermissions = null;

    public final int checkPermissions(Context context) {
        initRequiredPermissions();

        int status = grantedCode;
        List<String> denied = new ArrayList<>();

        for (int i = 0; i < requiredPermissions.length; ++i) {
            // checkSelfPermission returns 0 for a granted permission, so any other result counts
            // as denied.
            if (context.checkSelfPermission(requiredPermissions[i]) != 0) {
                denied.add(requiredPermissions[i]);
            }
        }

        if (denied.size() > 0) {
            missingPermissions = new String[denied.size()];

            for (int i = 0; i < denied.size(); ++i) {
                missingPermissions[i] = denied.get(i);
            }

            status = deniedCode;
        }

        return status;
    }

    public final String[] getMissingPermissions() {
        return missingPermissions;
    }

    private void initRequiredPermissions() {
        // Levels are tested from highest down, so each device gets exactly one list: 33 and up, 30
        // to 32, or below 30.
        if (Build.VERSION.SDK_INT >= 33) {
            requiredPermissions = new String[]{
                    android.Manifest.permission.READ_PHONE_NUMBERS,
                    android.Manifest.permission.READ_MEDIA_IMAGES
            };
        } else if (Build.VERSION.SDK_INT >= 30) {
            requiredPermissions = new String[]{
                    android.Manifest.permission.READ_PHONE_NUMBERS,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        } else {
            requiredPermissions = new String[]{
                    android.Manifest.permission.READ_PHONE_STATE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }
    }
}
