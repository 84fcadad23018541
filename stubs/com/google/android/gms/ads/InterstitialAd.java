// Stand-in for the Google Mobile Ads interstitial. No ad server is reached: loading with a unit id
// marks it loaded, and show() shows nothing and reports the ad closed at once on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Without a unit id this just stays unloaded, where the real class throws
        // IllegalStateException; with one it is loaded at once and onAdLoaded is never called,
        // where the real load is asynchronous.
        loaded = adUnitId != null;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Reports closed even when not loaded, where the real class shows nothing and calls no
     * listener.
     */
    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
    }
}
