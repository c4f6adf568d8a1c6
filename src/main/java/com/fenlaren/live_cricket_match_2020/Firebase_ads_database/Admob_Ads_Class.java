/*
 * Keeps the context and banner view of the screen that last built an Admob_Ads_Class in static
 * fields, and only logs where a banner would be set up or shown. Facebook_Ads_Class reads that
 * context first when it starts its intent.
 */
package com.fenlaren.live_cricket_match_2020.Firebase_ads_database;

import android.content.Context;
import android.util.Log;
import android.view.View;

/**
 * AdMob banner calls. The ad network is a service that is not rebuilt here: where a banner would
 * be requested into the container, this plain stand-in only logs, so every screen runs without it.
 */
public class Admob_Ads_Class {

    private static final String TAG = Admob_Ads_Class.class.getSimpleName();
    // The application context and banner container of the screen that built the latest object.
    static Context context;
    static View bannerView;

    /**
     * Each new object overwrites both static fields, so the static calls always refer to the
     * latest screen, whichever object made them.
     */
    public Admob_Ads_Class(Context context, View view) {
        Admob_Ads_Class.context = context;
        bannerView = view;
    }

    public static void AdMob_BannerAds() {
        Log.d(TAG, "Ad network stand-in: nothing to initialise");
    }

    public static void ShowAdmob_Banner() {
        Log.d(TAG, "Ad network stand-in: no banner in " + bannerView);
    }
}
