/*
 * Receives the comma-joined learned words in the "card" extra and shows them. A tap posts them to
 * the server with flag "1". Only after the server confirms does it mark the shared WordHelper task
 * as checked in, which also saves it, and then close.
 */
package com.renbenix.word.activity.memory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.TextView;

import com.renbenix.word.R;
import com.renbenix.word.http.ApiCallback;
import com.renbenix.word.http.api.ApiCard;
import com.renbenix.word.http.response.BaseRequestModel;
import com.renbenix.word.pref.AccountPref;
import com.renbenix.word.utils.UiUtils;
import com.renbenix.word.word.WordHelper;

/**
 * The check-in screen: shows the finished task's card and submits it.
 */
public class CardActicity extends AppCompatActivity {
    public static void launch(Context context, String card) {
        context.startActivity(new Intent(context, CardActicity.class).putExtra("card", card));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory);
        final String card = getIntent().getStringExtra("card");
        ((TextView) findViewById(R.id.tv_memory)).setText(card);
        Button btnCard = findViewById(R.id.btn_memory);
        btnCard.setText("打卡");
        // Each tap sends a new request. Retrofit delivers the callback on the main thread, so the
        // toast and finish below may touch the UI.
        btnCard.setOnClickListener(v -> ApiCard.getInstance().setCard(AccountPref.getUserId(this), "1", card, new ApiCallback<BaseRequestModel>() {
            @Override
            public void onSuccess(BaseRequestModel response) {
                // The local flag is set only after the server accepts, so a failed submit leaves
                // the task unchecked and can be retried.
                WordHelper.getInstance(CardActicity.this).setCard();
                UiUtils.showToast(CardActicity.this, "打卡成功");
                finish();
            }

            @Override
            public void onError(String code, String err_msg) {
                UiUtils.showToast(CardActicity.this, err_msg);
            }

            // On a transport failure nothing is shown and the screen stays open for another tap.
            @Override
            public void onFailure() {
            }
        }));
    }
}
