// Stand-in for the StartApp full-screen ad: it shows nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    /**
     * The context goes unused; the real call uses it to show an interstitial ad.
     */
    public static void showAd(Context context) {
    }
}
