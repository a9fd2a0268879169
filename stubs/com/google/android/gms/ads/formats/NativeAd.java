/* Stand-in for Google Mobile Ads (not served by the registry): no ads are fetched or shown. */

package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public class NativeAd {

    public interface Image {
        Drawable getDrawable();
    }
}
