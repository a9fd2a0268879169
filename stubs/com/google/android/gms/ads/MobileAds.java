/* Stand-in for Google Mobile Ads (not served by the registry): no ads are fetched or shown. */

package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
