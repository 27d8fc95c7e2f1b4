/*
 * Declares one Retrofit endpoint that POSTs a JSON body to the api path under the base URL and
 * returns the raw response as a String.
 */
package com.norratec;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface RetrofitService {

    //Normal Retrofit Service
    @POST("api")
    @Headers({
            "Accept: application/json",
            "Content-Type: application/json"
    })
    Call<String> authenticate(@Body RequestBody requestBody);
}
