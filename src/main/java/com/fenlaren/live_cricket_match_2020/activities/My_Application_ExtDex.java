/*
 * Application class for multidex: attachBaseContext runs the superclass first, then
 * MultiDex.install, so secondary dex files load before other app code runs.
 */
package com.fenlaren.live_cricket_match_2020.activities;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

public class My_Application_ExtDex extends MultiDexApplication {

    private static My_Application_ExtDex mInstance;

    public static final String TAG = My_Application_ExtDex.class.getSimpleName();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
