/*
 * Stand-in for Google Mobile Ads (not served by the registry). onAdClosed() tells that an ad was
 * closed, onAdOpened() that it was opened.
 */

package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
