/*
 * Builds Retrofit services and turns each asynchronous call's result into exactly one of the three
 * ApiCallback methods.
 */
package com.renbenix.word.http;

import com.renbenix.word.http.response.BaseRequestModel;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's Retrofit, on the server at the system property coca.url, read for each service.
 */
public class CocaApiRequest {
    private static final CocaApiRequest INSTANCE = new CocaApiRequest();
    /**
     * One OkHttpClient is shared by every service built, so they all use its connection pool.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static CocaApiRequest getInstance() {
        return INSTANCE;
    }

    /**
     * A fresh Retrofit is built on each call, so a changed coca.url takes effect for the next
     * request. The base URL must end with a slash for the relative paths "card", "words" and
     * "home" to resolve.
     */
    public <S> S create(Class<S> service) {
        return new Retrofit.Builder().baseUrl(System.getProperty("coca.url", "http://127.0.0.1:8090/")).client(client)
                .addConverterFactory(GsonConverterFactory.create()).build().create(service);
    }

    public static <T extends BaseRequestModel> void enqueue(Call<T> call, final ApiCallback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                T body = response.body();
                // A null body means a non-success HTTP status or an empty body, so the HTTP status
                // and reason are passed in place of the server's code.
                if (body == null)
                    callback.onError(String.valueOf(response.code()), response.message());
                else if ("200".equals(body.getCode()))
                    callback.onSuccess(body);
                else
                    callback.onError(body.getCode(), body.getMsg());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Reached when no response arrives at all, for example when nothing listens on the
                // port.
                callback.onFailure();
            }
        });
    }
}
