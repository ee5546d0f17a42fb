/*
 * Stand-in for the Google Mobile Ads interstitial, an ad service that is not rebuilt: loadAd makes
 * an ad ready at once, and show() plays it at once, leaves it not loaded and calls onAdClosed.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setImmersiveMode(boolean immersiveMode) {
    }

    /**
     * Calls onAdClosed even when nothing was loaded, where the library shows nothing.
     */
    public void show() {
        loaded = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
