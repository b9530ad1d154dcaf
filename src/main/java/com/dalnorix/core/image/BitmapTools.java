package com.dalnorix.core.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalnorix.core.utils.StreamTools;

import java.io.InputStream;

/**
 * Decodes a picture in the given pixel format at the size a widget draws it: the stream or file is
 * read once (a stream is closed after), sampled down by powers of two while it stays at least that size, then scaled to it.
 * A width or height of 0 or less keeps the decoded size. Null when the picture cannot be decoded.
 */
public class BitmapTools {

    public static Bitmap decodeStream(InputStream in, Bitmap.Config config, int width, int height) {
        if (in == null) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            byte[] data = StreamTools.getBytes(in);
            BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
            return toSize(BitmapFactory.decodeByteArray(data, 0, data.length,
                    options(bounds, config, width, height)), width, height);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                in.close();
            } catch (Exception e) {
                // already closed
            }
        }
    }

    public static Bitmap decodeFile(String path, Bitmap.Config config, int width, int height) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        return toSize(BitmapFactory.decodeFile(path, options(bounds, config, width, height)), width, height);
    }

    private static BitmapFactory.Options options(BitmapFactory.Options bounds, Bitmap.Config config,
            int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = config;
        opts.inSampleSize = 1;
        if (width > 0 && height > 0) {
            while (bounds.outWidth / (opts.inSampleSize * 2) >= width
                    && bounds.outHeight / (opts.inSampleSize * 2) >= height) {
                opts.inSampleSize *= 2;
            }
        }
        return opts;
    }

    private static Bitmap toSize(Bitmap bmp, int width, int height) {
        if (bmp == null || width <= 0 || height <= 0
                || (bmp.getWidth() == width && bmp.getHeight() == height)) {
            return bmp;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bmp, width, height, true);
        if (scaled != bmp) {
            bmp.recycle();
        }
        return scaled;
    }
}
