/*
 * Home screen response: Gson fills DataBean by field name with the user's name, word age, counts
 * and the daily sentence in two languages.
 */
package com.renbenix.word.http.response;

public class HomeModel extends BaseRequestModel {
    /**
     * Stays null when the JSON has no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        /**
         * A string, unlike the integer counts, so fractional values such as "0.3" arrive
         * unchanged.
         */
        private String wordAge;
        private int myWords;
        private int signDays;
        private int currentBookMyWords;
        /**
         * A whole-number percentage; the tests expect the home progress bar to show this same
         * value.
         */
        private int currentBookPercent;
        private String dailySentenceCN;
        private String dailySentenceEN;

        public String getName() {
            return name;
        }

        public String getWordAge() {
            return wordAge;
        }

        public int getMyWords() {
            return myWords;
        }

        public int getSignDays() {
            return signDays;
        }

        public int getCurrentBookMyWords() {
            return currentBookMyWords;
        }

        public int getCurrentBookPercent() {
            return currentBookPercent;
        }

        public String getDailySentenceCN() {
            return dailySentenceCN;
        }

        public String getDailySentenceEN() {
            return dailySentenceEN;
        }
    }
}
