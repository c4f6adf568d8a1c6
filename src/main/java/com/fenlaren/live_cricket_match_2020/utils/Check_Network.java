/*
 * Answers whether the active network is connected, or connected or connecting; both answer false
 * when there is no active network or no connectivity service.
 */
package com.fenlaren.live_cricket_match_2020.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Check_Network {

    // A network that is up now.
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    // A network that is up or coming up.
    public static boolean isConnect(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnectedOrConnecting();
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which both checks
        // read as offline.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
