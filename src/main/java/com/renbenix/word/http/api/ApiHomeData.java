/*
 * Fetches the home screen's statistics for a user from the "home" endpoint as a HomeModel, through
 * the shared Retrofit setup.
 */
package com.renbenix.word.http.api;

import com.renbenix.word.http.ApiCallback;
import com.renbenix.word.http.CocaApiRequest;
import com.renbenix.word.http.response.HomeModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiHomeData {
    private static final ApiHomeData INSTANCE = new ApiHomeData();

    interface Service {
        @GET("home")
        Call<HomeModel> getData(@Query("userId") String userId);
    }

    public static ApiHomeData getInstance() {
        return INSTANCE;
    }

    public void getData(String userId, ApiCallback<HomeModel> callback) {
        // Gson fills the model by field name, so the JSON keys must match the fields of
        // HomeModel.DataBean.
        CocaApiRequest.enqueue(CocaApiRequest.getInstance().create(Service.class).getData(userId), callback);
    }
}
