/*
 * Composites an input bitmap into a horizontal playbill frame. It draws the input into a centered
 * rectangle on a bitmap created from the default background, draws the highlight overlay over the
 * same rectangle, then writes the result as PNG to the given file and returns it. The background,
 * highlight and rectangle are loaded once in the singleton and reused by every call.
 */
package com.dalnorix.core.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.ei.libs.bitmap.EIBitmapUtil;
import com.dalnorix.core.http.BitmapCache;
import com.dalnorix.core.interfaces.IPostProcessing;
import com.dalnorix.core.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class HorizontalProcess implements IPostProcessing
{
	private static HorizontalProcess mHorizontalProcess = null;

	private Context mContext;

	private Bitmap backGround = null;
	private Bitmap hightLight = null;
	private Rect dst = null;

	private HorizontalProcess(Context context)
	{
		mContext = context;
		backGround = BitmapCache.getInstance(mContext).getBitmapFromCache(
				"playbill_default_h.png");
		hightLight = BitmapCache.getInstance(mContext).getBitmapFromCache(
				"playbill_light_h.png");

		dst = new Rect();
		// Centers the highlight on the background, so a 200x120 background with a 180x100
		// highlight gives left 10, top 10, right 190 and bottom 110. Integer division drops half a
		// pixel when the size difference is odd.
		dst.left = (backGround.getWidth() - hightLight.getWidth()) / 2;
		dst.top = (backGround.getHeight() - hightLight.getHeight()) / 2;

		dst.bottom = dst.top + hightLight.getHeight();
		dst.right = dst.left + hightLight.getWidth();

		Logger.d(dst.toShortString());
	}

	/**
	 * Lazily creates the one instance under the class lock, keeping the context from the first
	 * call and ignoring the contexts passed later.
	 */
	public final static synchronized HorizontalProcess getInstance(
			Context context)
	{
		if (mHorizontalProcess == null)
		{
			mHorizontalProcess = new HorizontalProcess(context);
		}

		return mHorizontalProcess;

	}

	@Override
	public Bitmap Process(Bitmap bitmap, File file)
	{
		Bitmap b = EIBitmapUtil.createBitmap(backGround);
		Canvas canvas = new Canvas(b);

		Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The input is stretched to the highlight's size whatever its own aspect ratio, because
		// src spans the whole input and dst is fixed.
		canvas.drawBitmap(bitmap, src, dst, new Paint());

		src = new Rect(0, 0, hightLight.getWidth(), hightLight.getHeight());
		canvas.drawBitmap(hightLight, src, dst, new Paint());

		try
		{

			// Any write failure is only printed, and the composed bitmap is still returned, so the
			// file may be absent or partial.
			OutputStream os = new FileOutputStream(file);
			b.compress(Bitmap.CompressFormat.PNG, 100, os);
			os.close();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return b;
	}
}
