/*
 * Logs messages at error level under one fixed tag.
 */
package com.renbenix.word.utils;

import android.util.Log;

public class AppLog {
    public static void e(String msg) {
        Log.e("word", msg);
    }
}
