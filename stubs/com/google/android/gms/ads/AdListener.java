/*
 * Stand-in for Google Mobile Ads, an ad service that can't be had here: the callbacks an
 * interstitial reports to.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
