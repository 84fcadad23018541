// Stand-in for the StartApp SDK set-up: it reaches no server.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    /**
     * Ignores both ids, which the real init uses to set up the StartApp SDK.
     */
    public static void init(Context context, String accountId, String appId) {
    }
}
