package com.dalnorix.core.domain;

import android.graphics.Bitmap;
import android.os.Handler;

/**
 * A picture to fetch for a screen: its address, the size it is scaled to (process bit 2) and the
 * handler that gets it as message messageNumber, the bitmap (or null on failure) as its obj.
 */
public class ImageTask {
	public static final int PROCESS_SCALE = 2;

	private String url;
	private String name;
	private int process;
	private int scaledWidth;
	private int scaledHeight;
	private Bitmap.Config outPixelFormat = Bitmap.Config.ARGB_8888;
	private Handler handler;
	private int messageNumber;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getProcess() {
		return process;
	}

	public void setProcess(int process) {
		this.process = process;
	}

	public int getScaledWidth() {
		return scaledWidth;
	}

	public void setScaledWidth(int scaledWidth) {
		this.scaledWidth = scaledWidth;
	}

	public int getScaledHeight() {
		return scaledHeight;
	}

	public void setScaledHeight(int scaledHeight) {
		this.scaledHeight = scaledHeight;
	}

	public Bitmap.Config getOutPixelFormat() {
		return outPixelFormat;
	}

	public void setOutPixelFormat(Bitmap.Config outPixelFormat) {
		this.outPixelFormat = outPixelFormat;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public int getMessageNumber() {
		return messageNumber;
	}

	public void setMessageNumber(int messageNumber) {
		this.messageNumber = messageNumber;
	}
}
