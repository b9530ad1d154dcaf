/*
 * Holds one star of a video in private fields behind getters and setters; StarInfoCollect keeps a
 * list of these alongside its state and reason.
 */
package com.dalnorix.core.domain;

/** One star (actor) of a video: id, name, label and pictures. */
public class StarInfo {
	private String id;
	private String name;
	private String labelId;
	private String imgH;
	private String imgV;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getLabelId() {
		return labelId;
	}

	public String getImgH() {
		return imgH;
	}

	public String getImgV() {
		return imgV;
	}

	/**
	 * Leaves out both pictures, so logs show only the star's id, name and label.
	 */
	@Override
	public String toString() {
		return "StarInfo [id=" + id + ", name=" + name + ", labelId=" + labelId + "]";
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLabelId(String labelId) {
		this.labelId = labelId;
	}

	public void setImgH(String imgH) {
		this.imgH = imgH;
	}

	public void setImgV(String imgV) {
		this.imgV = imgV;
	}
}
