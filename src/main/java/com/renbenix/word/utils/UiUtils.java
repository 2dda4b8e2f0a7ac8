/*
 * Shows short toast messages with the given context.
 */
package com.renbenix.word.utils;

import android.content.Context;
import android.widget.Toast;

public class UiUtils {
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
