/*
 * Form-posts a card to the server's "card" endpoint and hands the result to the caller's
 * ApiCallback.
 */
package com.renbenix.word.http.api;

import com.renbenix.word.http.ApiCallback;
import com.renbenix.word.http.CocaApiRequest;
import com.renbenix.word.http.response.BaseRequestModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Uploads a task's card: its learned words, and with flag "1" the day's check-in.
 */
public class ApiCard {
    private static final ApiCard INSTANCE = new ApiCard();

    interface Service {
        /**
         * The three values are sent form-encoded in the POST body under the names userId, flag and
         * card.
         */
        @FormUrlEncoded
        @POST("card")
        Call<BaseRequestModel> setCard(@Field("userId") String userId, @Field("flag") String flag, @Field("card") String card);
    }

    public static ApiCard getInstance() {
        return INSTANCE;
    }

    public void setCard(String userId, String flag, String card, ApiCallback<BaseRequestModel> callback) {
        // A new Service is created per call, so the current coca.url is used.
        CocaApiRequest.enqueue(CocaApiRequest.getInstance().create(Service.class).setCard(userId, flag, card), callback);
    }
}
