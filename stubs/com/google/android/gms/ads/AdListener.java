/*
 * Stand-in for Google Mobile Ads (not served by the registry). a() tells that an ad was closed,
 * d() that it was opened.
 */

package com.google.android.gms.ads;

public class AdListener {

    public void a() {
    }

    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
