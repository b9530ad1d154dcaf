package com.ei.libs.bitmap;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class EIBitmapUtil {
	/** The part of the source drawn through the matrix into a new bitmap (null when it cannot be made). */
	public static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height, Matrix m, boolean filter) {
		try {
			return Bitmap.createBitmap(source, x, y, width, height, m, filter);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** A copy of the bitmap that can be drawn on (null when it cannot be made). */
	public static Bitmap createBitmap(Bitmap source) {
		return source.copy(Bitmap.Config.ARGB_8888, true);
	}
}
