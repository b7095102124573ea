package com.zaltenia.activities.utils;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * This class handles the run-time permissions for the application.
 */

public abstract class RuntimePermissionsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceSate) {
        super.onCreate(savedInstanceSate);
    }

    /**
     * Check for permission
     * @param permissions: if there is several runtime permissions.
     * @param requestCode: the id of the request permission
     */
    public void checkAndRequestPermissions(String[] permissions, int requestCode) {

        int granted = 0;
        boolean showRationale = false;

        // Check for permissions
        for (String permission : permissions) {
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum stays 0 only when
            // every permission is granted. For example, three permissions with one denied sum to
            // -1.
            granted += ContextCompat.checkSelfPermission(this, permission);
            if (!showRationale) {
                showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            }
        }

        // There is a permission that is not allowed to use, then request for permission
        if(granted != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
        else {      // If all the permissions are allowed
            // When everything is already granted, no system dialog is shown and the callback runs
            // right away with the same requestCode.
            onPermissionGranted(requestCode);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Initialize sum of grant results.
        int sum = 0;

        // We loop over the results.
        for (int result : grantResults) {
            sum += result;
        }

        // An empty grantResults array, as when the request is interrupted, also sums to 0. The
        // length check sends that case to onPermissionDenied instead.
        if(grantResults.length > 0 && sum == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted(requestCode);
        }
        else {      // If all the permissions are not allowed
            onPermissionDenied(requestCode);
        }

    }

    public abstract void onPermissionDenied(int requestCode);

    public abstract void onPermissionGranted(int requestCode);



}
