package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (not served by the registry): no ads are fetched or shown. */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
