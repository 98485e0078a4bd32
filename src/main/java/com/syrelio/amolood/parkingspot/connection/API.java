/*
 * Retrofit interface for a reverse-geocoding GET. getLocationName sends the latlng query with
 * fixed cache, user-agent and authorization headers, and the JSON reply is parsed into
 * callbackLocationName. The path is relative, so the base URL comes from wherever the Retrofit
 * instance is built.
 */
package com.syrelio.amolood.parkingspot.connection;

import com.syrelio.amolood.parkingspot.connection.callback.callbackLocationName;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface API {

    String CACHE = "Cache-Control: max-age=0";
    String AGENT = "User-Agent: ParkingSpotsApp/v1";
    String SECURITY = "OAUTH: YOUR_OAUTH_TOKEN";

    @Headers({CACHE, AGENT, SECURITY})
    @GET("json?key=YOUR_GOOGLE_API_KEY&sensor=true")
    Call<callbackLocationName> getLocationName(@Query("latlng") String pointStart);
}
