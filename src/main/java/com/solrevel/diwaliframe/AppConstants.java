/*
 * Shared, mutable static strings: a file name prefix and the app name.
 */
package com.solrevel.diwaliframe;

public class AppConstants {

    public static String filePrefix  = "DiwaliPhotoFrame_";
    public static String appName = "DiwaliPhotoFrame";
}
