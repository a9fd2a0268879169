/*
 * Splash screen that initializes Mobile Ads, checks storage and camera permissions (requesting
 * them when missing), and after a 3000 ms delay opens SelectImageActivity once the shared
 * DiwaliFrameApplication.permissionsGranted flag is true. onResume posts the navigation runnable
 * and onPause removes it, so the delay restarts on every resume. While the flag is false the
 * runnable re-posts itself each delay, and onRequestPermissionsResult either sets the flag or
 * finishes the activity on denial or cancellation.
 */
package com.solrevel.diwaliframe;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.MobileAds;
import com.solrevel.diwaliphotoframe.R;

public class Splash extends Activity
{
    /**
     * Milliseconds between navigation checks.
     */
    private final static long SPLASH_DELAY = 3000;
    private Handler handler = new Handler();
    private Runnable navigateRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        MobileAds.initialize(getApplicationContext(),"ca-app-pub-0000000000000000~0000000000");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // checkPermissions may also open the system permission dialog, whose answer arrives in
        // onRequestPermissionsResult and updates the same flag.
        DiwaliFrameApplication.permissionsGranted  = checkPermissions();

        navigateRunnable = new Runnable() {
            @Override
            public void run() {
                // Polls the flag: e.g. permission granted 1 s into the wait is seen on the next
                // run, up to 3000 ms later, and then the splash finishes.
                if (DiwaliFrameApplication.permissionsGranted) {

                    Intent intent = new Intent(Splash.this, SelectImageActivity.class);
                    startActivity(intent);
                    finish();
                }
                else
                    handler.postDelayed(navigateRunnable, SPLASH_DELAY);
            }
        };
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Without this, the runnable could fire while paused and start the next screen from the
        // background.
        if (navigateRunnable != null) handler.removeCallbacks(navigateRunnable);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);

// If request is cancelled, the result arrays are empty, and that closes the splash screen too.
        if (grantResults.length > 0) {
            // Indexes 0 and 1 match the request order, write storage then camera; the read-storage
            // result at index 2 is not checked.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                DiwaliFrameApplication.permissionsGranted  = true;
            } else {

                DiwaliFrameApplication.permissionsGranted  = false;
                finish();
            }
        } else {
            finish();
        }
    }

    public boolean checkPermissions() {
        // Below Android M, permissions are granted at install, so no request is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

            return true;
        } else {
            // Requests three permissions with code 1 and returns false, so the flag stays false
            // until the callback sets it.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA,android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            return false;
        }
    }

    @Override
    protected  void onResume()
    {
        super.onResume();

        // Each resume restarts the full 3000 ms wait before the first check.
        if(navigateRunnable!=null)
            handler.postDelayed(navigateRunnable, SPLASH_DELAY);
    }
}
