package com.renrano.saiapplication.Api;

import com.renrano.saiapplication.Utils.ToStringConverterFactory;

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
            OkHttpClient client = builder.build();

            retrofit = new Retrofit.Builder().
                    baseUrl("https://www.shrine.example/en/api/").
                    addConverterFactory(new ToStringConverterFactory()).
                    addConverterFactory(GsonConverterFactory.create()).
                    client(client).
                    build();
        }


        return retrofit;
    }


}
