package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (not served by the registry). a() tells that an ad was closed,
 * d() that it was opened.
 */
public class AdListener {

    public void a() {
    }

    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
