/*
 * Fetches the user's word task from the "words" endpoint, with the user id as a query parameter,
 * and parses it into a WordModel.
 */
package com.renbenix.word.http.api;

import com.renbenix.word.http.ApiCallback;
import com.renbenix.word.http.CocaApiRequest;
import com.renbenix.word.http.response.WordModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiGetWordes {
    private static final ApiGetWordes INSTANCE = new ApiGetWordes();

    interface Service {
        @GET("words")
        Call<WordModel> getWordes(@Query("userId") String userId);
    }

    public static ApiGetWordes getInstance() {
        return INSTANCE;
    }

    public void getWordes(String userId, ApiCallback<WordModel> callback) {
        // The WordModel reaches onSuccess only when its code is "200"; otherwise the callback gets
        // onError or onFailure.
        CocaApiRequest.enqueue(CocaApiRequest.getInstance().create(Service.class).getWordes(userId), callback);
    }
}
