/*
 * On API 23 and above, collects the location and storage permissions in needPermissions that the
 * app does not hold yet and asks for all of them in one system request. Below API 23 nothing is
 * asked, because those grants come with installation.
 */
package com.fentenix.search.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks once, on creation, for the dangerous permissions the app uses that are not yet granted.
 */
public class CheckPermissionsActivity extends BaseActivity {
    private static final int PERMISSON_REQUESTCODE = 0;
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // checkSelfPermission and requestPermissions exist only from API 23 (M), so this guard
        // also keeps older devices from calling them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> needRequest = new ArrayList<>();
            for (String permission : needPermissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    needRequest.add(permission);
                }
            }
            // A request is made only when something is missing, so an app that already has every
            // permission shows no dialog.
            if (!needRequest.isEmpty()) {
                requestPermissions(needRequest.toArray(new String[0]), PERMISSON_REQUESTCODE);
            }
        }
    }
}
