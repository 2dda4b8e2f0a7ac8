/*
 * Static helpers over the private "account" SharedPreferences file, keyed by strings such as
 * userId and memorySort.
 */
package com.renbenix.word.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in account's preferences.
 */
public class AccountPref {
    private static SharedPreferences pref(Context context) {
        return context.getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    public static String getUserId(Context context) {
        return getString(context, "userId", "");
    }

    public static String getString(Context context, String key, String defValue) {
        return pref(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following read already sees the new value.
        pref(context).edit().putString(key, value).apply();
    }

    public static void putMemorySort(Context context, String memorySort) {
        putString(context, "memorySort", memorySort);
    }
}
