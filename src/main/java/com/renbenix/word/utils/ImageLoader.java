/*
 * Loads a picture with Glide into an ImageView and replaces each bitmap with a circular copy. The
 * transformation's id also serves as its cache key.
 */
package com.renbenix.word.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class ImageLoader {
    /**
     * Loads the picture at path into view, cropped to a circle.
     */
    public static void loadWithCircle(Context context, String path, ImageView view) {
        Glide.with(context).load(path).bitmapTransform(new BitmapTransformation(context) {
            @Override
            protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
                // The circle's diameter is the shorter side: a 300 by 200 source gives a 200 by
                // 200 bitmap with radius 100, centered at (100, 100).
                int size = Math.min(source.getWidth(), source.getHeight());
                Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // The shader places the source at its top-left corner, so a non-square picture
                // shows its top or left part. CLAMP would repeat edge pixels, but the circle never
                // reaches past the source.
                paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                new Canvas(circle).drawCircle(size / 2f, size / 2f, size / 2f, paint);
                return circle;
            }

            @Override
            public String getId() {
                // Glide uses this id in its cache key, so every instance of this transformation
                // shares cached results.
                return "circle";
            }
        }).into(view);
    }
}
