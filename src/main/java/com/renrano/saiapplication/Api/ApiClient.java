/*
 * Builds one Retrofit instance on the first call to getClient and returns that same instance
 * afterwards. Its OkHttp client waits up to 60 seconds for reads and 120 for connecting, and
 * passes every request through ServerSetting's interceptor. Every callback is posted to the main
 * thread, so callers may touch views directly.
 */
package com.renrano.saiapplication.Api;

import android.os.Handler;
import android.os.Looper;

import com.renrano.saiapplication.Utils.ToStringConverterFactory;
import com.renrano.saiapplication.webaccess.ServerSetting;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        if (retrofit == null) {

            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            builder.readTimeout(60, TimeUnit.SECONDS);
            builder.connectTimeout(120, TimeUnit.SECONDS);
            builder.addInterceptor(ServerSetting.interceptor()); // sai.server setting: a stand-in server
            OkHttpClient client = builder.build();

            // Retrofit asks converter factories in the order they are added, so
            // ToStringConverterFactory gets the first chance at each type and Gson takes what it
            // declines.
            retrofit = new Retrofit.Builder().
                    baseUrl("https://www.shrine.example/en/api/").
                    addConverterFactory(new ToStringConverterFactory()).
                    addConverterFactory(GsonConverterFactory.create()).
                    client(client).
                    callbackExecutor(new Handler(Looper.getMainLooper())::post). // callbacks on the main thread
                    build();
        }


        return retrofit;
    }


}
