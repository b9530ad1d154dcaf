package com.dalnorix.hunan.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.domain.LauncherAppInfo;

/** A tile of an installed app: its subclass lays out the icon and name (init); a click starts the app. */
public class ShortcutIcon extends LinearLayout implements View.OnClickListener {
	private static final String TAG = ShortcutIcon.class.getSimpleName();

	protected Context mContext;
	protected LauncherAppInfo info;
	protected ImageView mIcon;
	protected TextView mAppName;

	public ShortcutIcon(Context context, LauncherAppInfo info) {
		super(context);
		mContext = context;
		this.info = info;
		init();
	}

	protected void init() {
		setFocusable(true);
	}

	/** The tile now shows another app, at list position id. */
	public void reSetIcon(LauncherAppInfo info, int id) {
		this.info = info;
		setId(id);
	}

	@Override
	public void onClick(View v) {
		try {
			mContext.startActivity(info.intent);
		} catch (Exception e) {
			Logger.e(TAG, "cannot start " + info.packageName + ": " + e);
		}
	}
}
