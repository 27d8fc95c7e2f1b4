/*
 * Holds a single, lazily created Retrofit client whose RetrofitService proxy TaskManager uses to
 * send requests. The constructor builds an OkHttp client with connect and read timeouts, points
 * Retrofit at AppConstant.SERVICE_URL and registers ToStringConverterFactory for the String
 * bodies.
 */
package com.norratec;

import com.calnovel.base.AppConstant;
import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class WebServiceCall {
    /**
     * 60,000 ms, one minute, used for both the connect and read timeouts.
     */
    private static final int ConnectionTimeout = (1000 * 60);
    private static WebServiceCall webServiceCall;
    public RetrofitService retrofitService;
    private String currentDateTimeString;

    /**
     * Creates the instance on the first call and returns the same one afterwards; the constructor
     * is public, so constructing directly builds a separate client.
     */
    public static WebServiceCall getInstance() {
        if (webServiceCall == null) {
            webServiceCall = new WebServiceCall();
        }
        return webServiceCall;
    }

    public WebServiceCall() {

        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        if (Boolean.parseBoolean("true")) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            okHttpClientBuilder.readTimeout(ConnectionTimeout, TimeUnit.MILLISECONDS);
            okHttpClientBuilder.connectTimeout(ConnectionTimeout, TimeUnit.MILLISECONDS);
        }

        Retrofit retrofit = new Retrofit.Builder().baseUrl(AppConstant.SERVICE_URL)
                .client(okHttpClientBuilder.build())
                .addConverterFactory(new ToStringConverterFactory()).build();
        retrofitService = retrofit.create(RetrofitService.class);

        currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
    }
}
