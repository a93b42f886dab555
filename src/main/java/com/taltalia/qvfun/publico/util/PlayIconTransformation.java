/*
 * Glide transformation that copies the source onto a pooled bitmap of the same size and paints a
 * half-transparent black circle with a white triangle at its centre; equals, hashCode and the disk
 * cache key all derive from one fixed ID, so every instance counts as the same transformation for
 * Glide's caches.
 */
package com.taltalia.qvfun.publico.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide transformation marking a video thumbnail: a play triangle on a dark circle in the middle.
 */
public class PlayIconTransformation extends BitmapTransformation {
    private static final String ID = "com.taltalia.qvfun.publico.util.PlayIconTransformation";

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The requested outWidth and outHeight are ignored; the result keeps the source's own
        // size.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(toTransform, 0, 0, null);
        // The radius is an eighth of the shorter side: a 400x300 bitmap gets r = 37.5 at centre
        // (200, 150).
        float r = Math.min(width, height) / 8f;
        float cx = width / 2f;
        float cy = height / 2f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0x80000000);
        canvas.drawCircle(cx, cy, r, paint);
        Path triangle = new Path();
        // The triangle runs from cx - 0.35r to cx + 0.55r and is r tall; with r = 37.5 that is
        // 33.75 by 37.5 pixels.
        triangle.moveTo(cx - r * 0.35f, cy - r * 0.5f);
        triangle.lineTo(cx + r * 0.55f, cy);
        triangle.lineTo(cx - r * 0.35f, cy + r * 0.5f);
        triangle.close();
        paint.setColor(Color.WHITE);
        canvas.drawPath(triangle, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PlayIconTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
    }
}
