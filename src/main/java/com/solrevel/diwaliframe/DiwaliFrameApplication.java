package com.solrevel.diwaliframe;

import android.app.Application;

/**
 * Holds whether Splash has seen the storage and camera permissions granted.
 */
public class DiwaliFrameApplication extends Application {

    /**
     * It is static, so it lasts only as long as the process. A new process starts it at false
     * again.
     */
    public static boolean permissionsGranted = false;
}
