/*
 * Builds a Retrofit client for the backend that parses JSON with Gson; every createAPI call builds
 * a fresh instance.
 */
package com.fenlaren.live_cricket_match_2020.rests;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestApp_Adapter {

    public static final String BASE_URL = "http://stream-backend.example/the_stream/";

    public static Api_Interface createAPI() {
        // Callbacks run on the main thread, where they touch the views.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
        // create returns a proxy that implements every method of Api_Interface.
        return retrofit.create(Api_Interface.class);
    }
}
