/*
 * Saves downloaded voice bodies as word.wav files in one external directory and clears that
 * directory.
 */
package com.renbenix.word.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * The words' voice files, on external storage.
 */
public class FileUtil {
    public static File voiceDir() {
        return new File(Environment.getExternalStorageDirectory(), "word/voice");
    }

    public static boolean writeVoiceToDisk(ResponseBody body, String word) {
        File dir = voiceDir();
        // The result is ignored, since mkdirs also returns false when the directory already
        // exists.
        dir.mkdirs();
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(new File(dir, word + ".wav"))) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; )
                out.write(buffer, 0, n);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void deleteVoice() {
        File[] files = voiceDir().listFiles();
        // listFiles returns null when the directory does not exist, for example before any voice
        // was saved.
        if (files != null)
            for (File file : files)
                file.delete();
    }
}
