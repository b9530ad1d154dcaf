/*
 * A ScrollView whose constructors only forward to the superclass and whose onKeyDown reports every
 * key-down as unhandled.
 */
package com.altavio.allchampion.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ScrollView;

public class MyMindScrollview extends ScrollView {

	public MyMindScrollview(Context context) {
		super(context);
	}

	public MyMindScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyMindScrollview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Returns false without calling super, so the inherited onKeyDown handling is skipped for
	 * every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public MyMindScrollview(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

}
