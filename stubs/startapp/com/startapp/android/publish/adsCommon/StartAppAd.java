/*
 * Stand-in for StartApp's SDK, which no registry serves: an ad network is not rebuilt here. It
 * holds only the call the app makes and logs it.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

    /**
     * Only logs, whereas StartApp's showAd displays an ad.
     */
    public static void showAd(Context context) {
        Log.d("StartAppAd", "Ad network stand-in: no ad shown");
    }
}
