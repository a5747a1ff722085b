/*
 * Builds one shared Retrofit client for the door-lock API. Every call goes through a single OkHttp
 * client with 30-second timeouts and the header interceptor. getInstance creates the NetWorkApi
 * proxy on first use and returns that same proxy afterwards.
 */
package com.bralarel.stuteams.stumanagement.net.api;

import com.bralarel.stuteams.stumanagement.httpService.URLtag;
import com.bralarel.stuteams.stumanagement.net.helper.interceptor.CustomerInterceptor;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiManager {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(new CustomerInterceptor())
            .build();

    private static NetWorkApi apiService;

    public static NetWorkApi getInstance() {
        if (apiService == null) {
            synchronized (ApiManager.class) {
                // This second null check inside the lock stops two threads that both saw null from
                // each building a proxy.
                if (apiService == null) {
                    apiService = init();
                }
            }
        }
        return apiService;
    }

    private static NetWorkApi init() {
        return new Retrofit.Builder()
                .baseUrl(URLtag.IP)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(NetWorkApi.class);
    }
}
