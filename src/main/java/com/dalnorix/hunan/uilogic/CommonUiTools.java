package com.dalnorix.hunan.uilogic;

import android.text.TextUtils;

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
}
