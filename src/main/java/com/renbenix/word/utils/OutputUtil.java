/*
 * Serializes one object into the app's private files, the counterpart of InputUtil.
 */
package com.renbenix.word.utils;

import android.content.Context;

import java.io.ObjectOutputStream;

public class OutputUtil<T> {
    /**
     * Writes obj to the app's private file name; says whether it did.
     */
    public boolean writeObjectIntoLocal(Context context, String name, T obj) {
        // MODE_PRIVATE replaces any earlier file. An object graph with a non-serializable part
        // makes writeObject throw, which returns false.
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(name, Context.MODE_PRIVATE))) {
            out.writeObject(obj);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
