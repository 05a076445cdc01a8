/*
 * Supplies Retrofit instances that share one OkHttpClient, whose interceptor adds the stored token
 * as a "token" header on each request. getRetrofit() caches a default instance built from
 * ApiInterface.HOST, getRetrofit(baseUrl) builds a fresh one for any URL, and clearRetrofit drops
 * the cache so the next default call rebuilds it from the current HOST.
 */
package com.ixbenor.yjj.network;

import android.text.TextUtils;

import com.ixbenor.yjj.manager.UserInfoManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {
    private static RetrofitHelper instance;
    /**
     * Static, so the cached default is shared by every caller; clearRetrofit resets it to null.
     */
    private static volatile Retrofit retrofit;
    private OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The token is read from preferences on every request, so saving or clearing it takes
            // effect without rebuilding the client.
            String token = UserInfoManager.getToken();
            // With no stored token the request goes out unchanged.
            if (!TextUtils.isEmpty(token))
                request = request.newBuilder().header("token", token).build();
            return chain.proceed(request);
        }
    }).build();

    public static synchronized RetrofitHelper getInstance() {
        if (instance == null)
            instance = new RetrofitHelper();
        return instance;
    }

    public Retrofit getRetrofit() {
        // HOST must be set before the first call, since it is read only when the cache is empty.
        if (retrofit == null)
            retrofit = getRetrofit(ApiInterface.HOST + "yjj-api/");
        return retrofit;
    }

    /**
     * Not cached: each call builds a new Retrofit with the shared client, Gson conversion and the
     * RxJava adapter that lets service methods return an Observable.
     */
    public Retrofit getRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public static void clearRetrofit() {
        retrofit = null;
    }
}
