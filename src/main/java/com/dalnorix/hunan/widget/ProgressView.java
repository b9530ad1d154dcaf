package com.dalnorix.hunan.widget;

import android.content.Context;
import android.widget.ProgressBar;

/** The loading spinner the old player screens show while a stream starts. */
public class ProgressView extends ProgressBar {
	public ProgressView(Context context) {
		super(context);
		setIndeterminate(true);
	}
}
