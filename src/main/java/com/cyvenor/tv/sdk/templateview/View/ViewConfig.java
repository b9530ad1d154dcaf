/*
 * Holds display settings for a control: name, size, scale, spacing, padding, gravity and text
 * size. It is a plain container with no checks; numeric fields start at zero and the name at null
 * until their setters are called.
 */
package com.cyvenor.tv.sdk.templateview.View;

public class ViewConfig {
	private String name;
	private int width;
	private int height;
	/**
	 * Width, height, scale and gravity have only setters here, so this class gives no way to read
	 * them back.
	 */
	private float scale;
	private int spacing;
	private int padding;
	private int gravity;
	private int textSize;

	/**
	 * 
	 * 获取控件名称.
	 */
	public String getName() {
		return name;
	}

	/**
	 * 
	 * 设置控件名称.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 
	 * 设置控件宽度.
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * 
	 * 设置控件高度.
	 */
	public void setHeight(int height) {
		this.height = height;
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/**
	 * 
	 * 获取控件之间的间隔.
	 */
	public int getPadding() {
		return padding;
	}

	/**
	 * 
	 * 获取item的间隔.
	 */
	public int getSpacing() {
		return spacing;
	}

	/**
	 * 
	 * 设置item的dock.
	 */
	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	/**
	 * 
	 * 设置控件之间的间隔.
	 */
	public void setPadding(int padding) {
		this.padding = padding;
	}

	/**
	 * 
	 * 设置item的间隔.
	 */
	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	/**
	 * 
	 * 设置界面缩放比例.
	 */
	public void setScale(float scale) {
		this.scale = scale;
	}
}
