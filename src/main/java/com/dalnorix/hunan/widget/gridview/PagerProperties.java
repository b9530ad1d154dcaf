package com.dalnorix.hunan.widget.gridview;

import android.graphics.Bitmap;

/**
 * The page titles of the self-drawn grid (NewCustomGridView): where they stand (above or left of
 * the items), their background and, as items, their size, texts and backgrounds.
 */
public class PagerProperties extends ContentProperties {
	public enum PagerType {
		TOP, LEFT
	}

	PagerType pagerType = PagerType.TOP;
	Bitmap background;

	public void setPagerType(PagerType pagerType) {
		this.pagerType = pagerType;
	}

	public void setBackground(Bitmap background) {
		this.background = background;
	}
}
