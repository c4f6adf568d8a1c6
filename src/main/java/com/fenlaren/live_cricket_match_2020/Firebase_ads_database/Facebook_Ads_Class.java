/*
 * Logs the interstitial steps and tracks with one static flag whether one is loaded, so a show
 * logs at most once per load. An object built with an intent shows the interstitial and then
 * starts that intent.
 */
package com.fenlaren.live_cricket_match_2020.Firebase_ads_database;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Facebook interstitial calls. The ad network is a service that is not rebuilt here: the
 * interstitial is a plain stand-in that only logs, and the intent handed to it is started after it,
 * as it would be once the ad closes.
 */
public class Facebook_Ads_Class {

    private static final String TAG = Facebook_Ads_Class.class.getSimpleName();
    static Context context;
    /**
     * Set by FCBloadInterstitial and cleared by the first show that finds it set, so two shows
     * after one load log once.
     */
    static boolean interstitialLoaded;
    private Intent intent;

    public Facebook_Ads_Class(Context context) {
        Facebook_Ads_Class.context = context;
    }

    /**
     * Leaves the static context as the other constructor last set it; the intent is the only state
     * this object owns.
     */
    public Facebook_Ads_Class(Intent intent) {
        this.intent = intent;
    }

    public static void FCB_InterstitialAds() {
        Log.d(TAG, "Ad network stand-in: interstitial created");
    }

    public static void FCBloadInterstitial() {
        interstitialLoaded = true;
    }

    public static void FCBshowInterstitial() {
        // With no load since the last show, this does nothing.
        if (interstitialLoaded) {
            interstitialLoaded = false;
            Log.d(TAG, "Ad network stand-in: interstitial shown");
        }
    }

    // Shows the interstitial, then starts the intent this object was built with, from the context
    // of the screen that set its banner last: every screen that hands an intent on has, also one
    // opened straight from a notification, with no main screen behind it.
    public void ShowFacebook_Interstitial() {
        FCBshowInterstitial();
        (Admob_Ads_Class.context != null ? Admob_Ads_Class.context : context).startActivity(intent);
    }
}
