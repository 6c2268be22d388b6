package com.lorvotia.SkyBeat.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Image loading through Glide: plain, with a placeholder shown while loading and on failure, and
 * blurred (for the backgrounds of the player and lock screens).
 */
public class GlideUtil {
    public static void setImage(Context context, ImageView view, String url) {
        Glide.with(context).load(url).into(view);
    }

    public static void setImage(Context context, ImageView view, int resId) {
        Glide.with(context).load(resId).into(view);
    }

    public static void setImagePlayLists(Context context, ImageView view, String url, int placeholder) {
        Glide.with(context).load(url).apply(withPlaceholder(placeholder)).into(view);
    }

    public static void setImageDefault(Context context, ImageView view, File file, int placeholder) {
        Glide.with(context).load(file).apply(withPlaceholder(placeholder)).into(view);
    }

    public static void setImageDefault(Context context, ImageView view, String path, int placeholder) {
        Glide.with(context).load(path).apply(withPlaceholder(placeholder)).into(view);
    }

    public static void setImageBlur(Context context, ImageView view, String url) {
        Glide.with(context).load(url).apply(new RequestOptions().transform(new Blur())).into(view);
    }

    public static void setImageBlur(Context context, ImageView view, int resId) {
        Glide.with(context).load(resId).apply(new RequestOptions().transform(new Blur())).into(view);
    }

    /**
     * The placeholder also serves as the error image, so a failed load leaves the placeholder in
     * the view instead of an empty one.
     */
    private static RequestOptions withPlaceholder(int placeholder) {
        return new RequestOptions().placeholder(placeholder).error(placeholder);
    }

    /**
     * Blurs by shrinking the picture to an eighth and letting the view scale it back up filtered.
     */
    static class Blur extends BitmapTransformation {
        /**
         * Names this transformation in Glide's disk cache key. Keep it fixed and unique to Blur,
         * or cached blurred results will be missed or mixed with other transformations.
         */
        private static final byte[] KEY = "com.lorvotia.SkyBeat.util.GlideUtil.Blur".getBytes(StandardCharsets.UTF_8);

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // Example: 1080x720 shrinks to 135x90. Math.max keeps each side at least 1 pixel for
            // pictures under 8 pixels, because createScaledBitmap rejects a size of 0. The
            // requested outWidth and outHeight are ignored.
            int width = Math.max(1, toTransform.getWidth() / 8);
            int height = Math.max(1, toTransform.getHeight() / 8);
            return Bitmap.createScaledBitmap(toTransform, width, height, true);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(KEY);
        }

        /**
         * Every Blur equals every other, which matches the single fixed disk key. Glide's memory
         * cache relies on equals and hashCode agreeing.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof Blur;
        }

        /**
         * A constant hash is consistent with the equals above. All Blur instances hash alike.
         */
        @Override
        public int hashCode() {
            return KEY.length;
        }
    }
}
