/*
 * Builds the Retrofit client for the API interface, turning JSON replies into objects with Gson.
 */
package com.syrelio.amolood.parkingspot.connection;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestAdapter {

    /**
     * The system property parkingspot.geocoding.url, when set, replaces the given base URL, so
     * that a run can point the lookups at another server. Answers arrive on the main thread.
     */
    public static API createAPI(String baseUrl) {
        // Retrofit runs Callback methods through this executor, so posting to the main looper lets
        // them touch views; each createAPI call builds a fresh client.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("parkingspot.geocoding.url", baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
        return retrofit.create(API.class);
    }
}
