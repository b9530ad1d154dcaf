/*
 * A vertical launcher tile that shows an app's icon above its title, both read from the inherited
 * info field. init builds an 80 by 80 icon and a 120-wide single-line marquee title, reSetIcon
 * reloads both after the base class switches apps, and setSelected toggles the focus drawable and
 * the title color.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;
import com.dalnorix.hunan.domain.LauncherAppInfo;

public class ImgViewAndTextView extends ShortcutIcon {

	public ImgViewAndTextView(Context context, LauncherAppInfo launcherAppInfo, int id) {
		super(context, launcherAppInfo);
		// The id is assigned after the base constructor has finished.
		setId(id);
	}

	@Override
	protected void init() {
		// Base setup runs first; this method then adds the icon and the title as children.
		super.init();
		setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(App.OperationWidth(80), App.OperationHeight(80));
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		// Space of 15 between the icon and the title below it.
		lp.bottomMargin = App.OperationHeight(15);
		mIcon = new ImageView(mContext);
		mIcon.setImageDrawable(info.icon);
		addView(mIcon, lp);
		mAppName = new TextView(mContext);
		mAppName.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(20));
		mAppName.setTextColor(0xffaaaaaa);
		mAppName.setGravity(Gravity.CENTER);
		mAppName.setSingleLine(true);
		mAppName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		mAppName.setText(info.title);
		mAppName.setVisibility(View.VISIBLE);
		// The fixed width makes long titles overflow, which is what lets the marquee scroll.
		lp = new LinearLayout.LayoutParams(App.OperationWidth(120), LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		this.addView(mAppName, lp);
		this.setGravity(Gravity.CENTER);
		
	}

	@Override
	public void reSetIcon(LauncherAppInfo launcherAppInfo, int id) {
		// Super runs first so that info already refers to the new app when it is read here.
		super.reSetIcon(launcherAppInfo, id);
		mIcon.setImageDrawable(info.icon);
		mAppName.setText(info.title);
	}

	@Override
	public void setSelected(boolean focused) {

		super.setSelected(focused);
		// Selecting the title starts its marquee
		mAppName.setSelected(focused);
		if (focused) {
			setBackgroundResource(R.drawable.image_focus);
			mAppName.setTextColor(0xffffffff);
		}
		else {
			mAppName.setTextColor(0xffaaaaaa);
			// Resource 0 removes the focus background.
			setBackgroundResource(0);
		}
	}

}
