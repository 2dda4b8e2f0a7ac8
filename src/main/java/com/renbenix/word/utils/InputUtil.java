/*
 * Reads back one serialized object from the app's private files, the counterpart of OutputUtil.
 */
package com.renbenix.word.utils;

import android.content.Context;

import java.io.ObjectInputStream;

public class InputUtil<T> {
    /**
     * Reads the object in the app's private file name, or null where there is none.
     */
    @SuppressWarnings("unchecked")
    public T readObjectFromLocal(Context context, String name) {
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(name))) {
            // The cast is unchecked, so an object of another type fails only where the caller uses
            // it.
            return (T) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
