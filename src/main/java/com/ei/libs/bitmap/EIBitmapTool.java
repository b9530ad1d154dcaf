/*
 * Scales, rotates and mirrors bitmaps by building an android.graphics.Matrix and passing it, with
 * the full source bounds, to EIBitmapUtil.createBitmap. The int resize turns target pixel sizes
 * into per-axis factors, merges them according to ReSizeMode, and hands them to the float resize,
 * which takes scale factors rather than sizes.
 */
package com.ei.libs.bitmap;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class EIBitmapTool {
	
	public enum ReSizeMode {
		CENTER_INSIDE,CENTER_CROP,FIT_XY
	}
	
	public static Bitmap resize(Bitmap origin, float newWidth, float newHeight) {
		Matrix m = new Matrix();
		m.setScale(newWidth, newHeight);
		return EIBitmapUtil.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), m, false);
	}
	
	public static Bitmap resize(Bitmap origin, int newWidth, int newHeight,ReSizeMode mode) {
		
		int w = origin.getWidth();
		int h = origin.getHeight();
    	
		float scale_w = ((float)newWidth) / w;
		float scale_h = ((float)newHeight) / h;
		
		if(mode == ReSizeMode.CENTER_INSIDE){
			// Example: going from 200x100 to 100x100 gives factors 0.5 and 1.0. CENTER_INSIDE uses
			// 0.5 on both axes, CENTER_CROP uses 1.0, and FIT_XY keeps each factor separately.
			scale_w = scale_h = Math.min(scale_w, scale_h);
		} else if(mode == ReSizeMode.CENTER_CROP){
			scale_w = scale_h = Math.max(scale_w, scale_h);
		}
				
    	return resize(origin,scale_w,scale_h);
    }
	
	public static Bitmap rotate(Bitmap origin,int degress,boolean mirrorVertical,boolean mirrorHorizontal){
		int w = origin.getWidth();
		int h = origin.getHeight();
		
		Matrix m = new Matrix();
		
		if(degress!=0){
			m.setRotate(degress,w/2,h/2);
		}
				
		if(mirrorVertical){
			m.postScale(1, -1);
			m.postTranslate(0, h);
		}
		if(mirrorHorizontal){
			m.postScale(-1, 1);
			m.postTranslate(w, 0);
		}
		
		return EIBitmapUtil.createBitmap(origin, 0, 0, w, h, m, false);
	}
}
