/*
 * Composites an input bitmap into a vertical playbill frame. It draws the input into a centered
 * rectangle on a bitmap created from the vertical background, draws the highlight over the same
 * rectangle, then writes the result as PNG to the given file and returns it. The images and
 * rectangle are prepared once in the singleton and shared by every call.
 */
package com.dalnorix.core.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ei.libs.bitmap.EIBitmapUtil;
import com.dalnorix.core.http.BitmapCache;
import com.dalnorix.core.interfaces.IPostProcessing;
import com.dalnorix.core.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class VerticalProcess implements IPostProcessing
{
	private static VerticalProcess mVerticalProcess = null;

	private Context mContext;

	private Bitmap backGround = null;
	private Bitmap hightLight = null;
	private RectF dst = null;

	private VerticalProcess(Context context)
	{
		mContext = context;
		backGround = BitmapCache.getInstance(mContext).getBitmapFromCache(
				"playbill_default_v.png");
		hightLight = BitmapCache.getInstance(mContext).getBitmapFromCache(
				"playbill_light_v.png");

		dst = new RectF();
		// The subtraction and division run in int before the result is stored in the float rect,
		// so a 150x220 background with a 131x200 highlight gives left 9.0, not 9.5, and top 10.0.
		dst.left = (backGround.getWidth() - hightLight.getWidth()) / 2;
		dst.top = (backGround.getHeight() - hightLight.getHeight()) / 2;

		dst.bottom = dst.top + hightLight.getHeight();
		dst.right = dst.left + hightLight.getWidth();

		Logger.d(dst.toString());
	}

	/**
	 * Lazily creates the one instance under the class lock, and only the first caller's context is
	 * kept.
	 */
	public final static synchronized VerticalProcess getInstance(Context context)
	{
		if (mVerticalProcess == null)
		{
			mVerticalProcess = new VerticalProcess(context);
		}

		return mVerticalProcess;

	}

	@Override
	public Bitmap Process(Bitmap bitmap, File file)
	{
		Bitmap b = EIBitmapUtil.createBitmap(backGround);
		Canvas canvas = new Canvas(b);

		Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The input is scaled to fill the highlight-sized rectangle exactly, whatever its aspect
		// ratio, because src spans the whole input.
		canvas.drawBitmap(bitmap, src, dst, new Paint());
		src = new Rect(0, 0, hightLight.getWidth(), hightLight.getHeight());
		canvas.drawBitmap(hightLight, src, dst, new Paint());

		try
		{
			// A failed write is only printed, and the caller still receives the composed bitmap,
			// which may leave no file or a partial one.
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
