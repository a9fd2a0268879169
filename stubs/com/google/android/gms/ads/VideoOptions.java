/* Stand-in for Google Mobile Ads (not served by the registry): no ads are fetched or shown. */

package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {
        /** Whether videos start muted. */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
