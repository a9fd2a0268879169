/*
 * Stand-in for Google Mobile Ads (not served by the registry): a placeholder ad with a headline
 * and a call to action, and no icon, rating or advertiser.
 */

package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

public class UnifiedNativeAd extends NativeAd {
    private final VideoController videoController = new VideoController();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }

    public NativeAd.Image getIcon() {
        return null;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public String getHeadline() {
        return "Sample ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    /** The placeholder holds nothing to release. */
    public void destroy() {
    }

    public Double getStarRating() {
        return null;
    }

    public String getAdvertiser() {
        return null;
    }
}
