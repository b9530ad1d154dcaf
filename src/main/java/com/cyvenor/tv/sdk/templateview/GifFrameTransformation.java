/*
 * A Glide BitmapTransformation that clips each bitmap to a rounded rectangle, or to a plain
 * rectangle when radii is null. It keeps the source's own size and paints through a BitmapShader
 * into a pooled bitmap. The source is first moved to ARGB_8888 unless it is already ARGB_8888, or
 * RGBA_F16 on API 26 and above. equals, hashCode and updateDiskCacheKey all depend only on the
 * contents of radii plus a fixed class key, so transformations with equal radii share cache
 * entries. transform reuses the path, rect and paint fields rather than allocating them per call.
 */
package com.cyvenor.tv.sdk.templateview;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.cyvenor.tv.lib.util.DisplayUtils;

import java.security.MessageDigest;
import java.util.Arrays;

/**
 * 自定义支持圆角的glide transform，使用BitmapShader的形式来绘制
 * <p>
 * 提供了自定义圆角的支持，radii为null时按矩形绘制
 * </p>
 */

public class GifFrameTransformation extends BitmapTransformation {
    private final int version = 1;
    /**
     * The class name joined with the version number. Changing version changes both the memory and
     * the disk cache keys.
     */
    private final String cacheKey = getClass().getName() + version;

    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final Paint paint = DisplayUtils.createPaint();
    private float[] radii;

    public GifFrameTransformation(float[] radii) {
        // Path.addRoundRect reads eight values, an x/y radius pair for each corner. Shorter arrays
        // are rejected here, at construction.
        if (radii != null && radii.length < 8){
            throw new  ArrayIndexOutOfBoundsException(" radii must have >= 8 values");
        }
        this.radii = radii;
    }

    private static Bitmap convertBitmap(BitmapPool pool, Bitmap bitmap) {
        Bitmap.Config config = getTargetConfig(bitmap);
        Bitmap result;
        // When the config already matches, the original bitmap is returned as is. Otherwise a
        // pooled bitmap of the same size receives a copy drawn at 0,0.
        if (config.equals(bitmap.getConfig())) {
            result = bitmap;
        } else {
            result = pool.get(bitmap.getWidth(), bitmap.getHeight(), config);
            new Canvas(result).drawBitmap(bitmap, 0, 0, null);
        }
        return result;
    }

    private static Bitmap.Config getTargetConfig(Bitmap bitmap) {
        // RGBA_F16 is kept only on API 26 and above. Every other config, including RGBA_F16 on
        // older APIs, maps to ARGB_8888.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Bitmap.Config.RGBA_F16
                .equals(bitmap.getConfig())) {
            return Bitmap.Config.RGBA_F16;
        } else if (Bitmap.Config.ARGB_8888.equals(bitmap.getConfig())) {
            return Bitmap.Config.ARGB_8888;
        } else {
            return Bitmap.Config.ARGB_8888;
        }
    }

    @Override
    protected Bitmap transform(BitmapPool pool,
                               Bitmap toTransform,
                               int outWidth, int outHeight) {
        Bitmap.Config config = getTargetConfig(toTransform);
        Bitmap data = convertBitmap(pool, toTransform);
        // outWidth and outHeight are not used, so the result is the same size as the source.
        Bitmap result = pool.get(data.getWidth(), data.getHeight(), config);
        // Gives the bitmap an alpha channel so the corners outside the path can be transparent.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        BitmapShader bitmapShader = new BitmapShader(data, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        path.reset();
        rect.set(0, 0, result.getWidth(), result.getHeight());
        if (radii != null) {
            path.addRoundRect(rect, radii, Path.Direction.CW);
        } else {
            path.addRect(rect, Path.Direction.CW);
        }
        paint.setShader(bitmapShader);
        // A pooled bitmap may still hold old pixels, so it is cleared to transparent before the
        // path is drawn.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.drawPath(path, paint);
        // Detaches the canvas so it no longer refers to the result bitmap that is handed back to
        // Glide.
        canvas.setBitmap(null);
        // Only the intermediate converted copy goes back to the pool. The caller's toTransform is
        // left alone.
        if (!data.equals(toTransform)) {
            pool.put(data);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // A null radii hashes to 0, so a rectangular transform still gets a stable, distinct key.
        String key = Arrays.hashCode(radii) + cacheKey;
        messageDigest.update(key.getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof GifFrameTransformation){
            return Arrays.equals(radii,((GifFrameTransformation) obj).radii);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Joins the same two parts as the disk key in the opposite order. It stays consistent with
        // equals because both use only the contents of radii.
        String key = cacheKey + Arrays.hashCode(radii);
        return key.hashCode();
    }
}
