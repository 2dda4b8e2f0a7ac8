/*
 * Builds the path of a user's head picture in the app's external "head" directory, named after the
 * user id.
 */
package com.renbenix.word.utils;

import android.content.Context;

import java.io.File;

public class CamerUtils {
    /**
     * The path where the user's head picture is kept.
     */
    public String getHeadPic(Context context, String userId) {
        return new File(context.getExternalFilesDir("head"), userId + ".jpg").getPath();
    }
}
