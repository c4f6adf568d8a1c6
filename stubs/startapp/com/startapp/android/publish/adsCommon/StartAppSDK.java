/*
 * Stand-in for StartApp's SDK, which no registry serves: an ad network is not rebuilt here. It
 * holds only the call the app makes and logs it.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {

    /**
     * Only logs the app id and ignores context and returnAds, whereas StartApp's init sets up the
     * SDK.
     */
    public static void init(Context context, String appId, boolean returnAds) {
        Log.d("StartAppSDK", "Ad network stand-in: init " + appId);
    }
}
