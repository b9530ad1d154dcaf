package com.dalnorix.hunan.uilogic;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dalnorix.core.domain.FilmListItem;

/**
 * Picture helpers of the View-drawn screens.
 */
public class CommonUiTools {
	/**
	 * The poster to fetch for a width x height tile: the vertical picture, else the horizontal
	 * one. The size is not sent: the view that shows it scales the picture it gets.
	 */
	public static String processCompressImageUrl(String vImgUrl, String hImgUrl, int width, int height) {
		return TextUtils.isEmpty(vImgUrl) ? hImgUrl : vImgUrl;
	}

	/**
	 * The app's own corner picture for the item (used when AppFuncCfg.enableNewCorner() is off).
	 * The app ships no corner pictures, so there is none; the marks come from their addresses.
	 */
	public static Bitmap getFlagBimtap(Context context, FilmListItem item) {
		return null;
	}
}
