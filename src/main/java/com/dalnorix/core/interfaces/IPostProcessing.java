package com.dalnorix.core.interfaces;

import android.graphics.Bitmap;

import java.io.File;

/** A finishing step for a loaded picture (its file given), giving the picture to show. */
public interface IPostProcessing {
	Bitmap Process(Bitmap bitmap, File file);
}
