/*
 * Word task response whose DataBean is also the app's saved copy of the day's task, written and
 * read with Java serialization.
 */
package com.renbenix.word.http.response;

import java.io.Serializable;
import java.util.List;

public class WordModel extends BaseRequestModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Today's task. The first learnSum words are learned; card says the check-in is submitted.
     */
    public static class DataBean implements Serializable {
        /**
         * The day the task was issued, in year-month-day form. The tests compare it with today's
         * date to tell a current task from an earlier one.
         */
        private String outTime;
        private String memorySort;
        private String dailyNewWords;
        /**
         * Index of the next word to learn; WordHelper raises it by one per learned word and saves
         * after each change.
         */
        private int learnSum;
        private boolean card;
        /**
         * The list's elements must be serializable too, which is why WordsBean implements
         * Serializable.
         */
        private List<WordsBean> words;

        public String getOutTime() {
            return outTime;
        }

        public void setOutTime(String outTime) {
            this.outTime = outTime;
        }

        public String getMemorySort() {
            return memorySort;
        }

        public String getDailyNewWords() {
            return dailyNewWords;
        }

        public int getLearnSum() {
            return learnSum;
        }

        public void setLearnSum(int learnSum) {
            this.learnSum = learnSum;
        }

        public boolean isCard() {
            return card;
        }

        public void setCard(boolean card) {
            this.card = card;
        }

        public List<WordsBean> getWords() {
            return words;
        }

        public static class WordsBean implements Serializable {
            private String word;
            private String am;

            public String getWord() {
                return word;
            }

            public String getAm() {
                return am;
            }
        }
    }
}
