/*
 * Steps through the task held by the WordHelper singleton. Each tap advances its learned count,
 * which saves the task. The next unlearned word is then shown until none remain.
 */
package com.renbenix.word.activity.memory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.TextView;

import com.renbenix.word.R;
import com.renbenix.word.http.response.WordModel;
import com.renbenix.word.word.WordHelper;

/**
 * The memorizing screen: today's words one at a time; the button marks the shown one learned.
 */
public class MnemosyneActicity extends AppCompatActivity {
    private WordHelper helper;
    private TextView tvWord;
    private Button btnLearn;

    /**
     * Started for a result with request code 1 through the fragment, so the answer goes back to
     * that fragment; no result is set here, so it receives RESULT_CANCELED.
     */
    public static void launch(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), MnemosyneActicity.class), 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory);
        helper = WordHelper.getInstance(this);
        tvWord = findViewById(R.id.tv_memory);
        btnLearn = findViewById(R.id.btn_memory);
        btnLearn.setText("记住了");
        btnLearn.setOnClickListener(v -> {
            helper.learn();
            showWord();
        });
        showWord();
    }

    /**
     * getWord returns null once learnSum reaches the word count; disabling the button then keeps
     * learn() from counting past the list.
     */
    private void showWord() {
        WordModel.DataBean.WordsBean word = helper.getWord();
        tvWord.setText(word == null ? "今天的单词已背完" : word.getWord());
        btnLearn.setEnabled(word != null);
    }
}
