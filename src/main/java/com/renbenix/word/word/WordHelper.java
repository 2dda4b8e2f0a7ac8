/*
 * Process-wide holder of the current task. Callers init() it with a DataBean, then read the next
 * word, count learned words, mark the check-in and build the card text. Every change is written to
 * the user's "words.out" file.
 */
package com.renbenix.word.word;

import android.content.Context;

import com.renbenix.word.http.response.WordModel;
import com.renbenix.word.pref.AccountPref;
import com.renbenix.word.utils.OutputUtil;

/**
 * Today's task. Words are learned in order, so the first learnSum are learned; changes are saved.
 */
public class WordHelper {
    private static WordHelper instance;
    private Context context;
    private WordModel.DataBean bean;

    public static synchronized WordHelper getInstance(Context context) {
        if (instance == null)
            instance = new WordHelper();
        // The application context is kept, not the caller's activity, so the singleton does not
        // hold on to a finished screen.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void init(WordModel.DataBean bean) {
        this.bean = bean;
    }

    public int getLearnSum() {
        return bean.getLearnSum();
    }

    public boolean isComplete() {
        // An empty word list counts as complete at once.
        return bean.getLearnSum() >= bean.getWords().size();
    }

    public boolean isCard() {
        return bean.isCard();
    }

    public WordModel.DataBean.WordsBean getWord() {
        return isComplete() ? null : bean.getWords().get(bean.getLearnSum());
    }

    /**
     * Adds one without a bound check; callers call it only while getWord() is non-null, otherwise
     * getCard() would index past the list.
     */
    public void learn() {
        bean.setLearnSum(bean.getLearnSum() + 1);
        save();
    }

    public void setCard() {
        bean.setCard(true);
        save();
    }

    public String getCard() {
        StringBuilder card = new StringBuilder();
        // With learnSum 3 the first three words are joined as "abandon,ability,able"; with
        // learnSum 0 the result is an empty string.
        for (int i = 0; i < bean.getLearnSum(); i++)
            card.append(i == 0 ? "" : ",").append(bean.getWords().get(i).getWord());
        return card.toString();
    }

    private void save() {
        // The file name is the user id followed by "words.out", for example "1words.out" for user
        // 1, which the tests read back.
        new OutputUtil<WordModel.DataBean>().writeObjectIntoLocal(context, AccountPref.getUserId(context) + "words.out", bean);
    }
}
