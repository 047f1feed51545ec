// Stand-in for Google Mobile Ads (AdMob; not rebuilt, no network): the callbacks of an ad, empty by default.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
