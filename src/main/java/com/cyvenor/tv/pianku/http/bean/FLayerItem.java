/*
 * Holds one first-level entry of the filter data: an id, a display name, an image type string and
 * its second-level SLayerItem entries, forming the top of a three-level FLayerItem, SLayerItem,
 * TLayerItem tree.
 */
package com.cyvenor.tv.pianku.http.bean;

import java.util.List;

/**
 * 筛选数据一级数据
 * 
 */
public class FLayerItem {

	private String fstlvlId;
	private String fstlvlName;
	private String imgType;
	/**
	 * Null until set; toString prints each nested entry through its own toString.
	 */
	private List<SLayerItem> items;

	public String getFstlvlId() {
		return fstlvlId;
	}

	public void setFstlvlId(String fstlvlId) {
		this.fstlvlId = fstlvlId;
	}

	public String getFstlvlName() {
		return fstlvlName;
	}

	public void setFstlvlName(String fstlvlName) {
		this.fstlvlName = fstlvlName;
	}

	public String getImgType() {
		return imgType;
	}

	public void setImgType(String imgType) {
		this.imgType = imgType;
	}

	public List<SLayerItem> getItems() {
		return items;
	}

	public void setItems(List<SLayerItem> items) {
		this.items = items;
	}

	@Override
	public String toString() {
		return "FLayerItem{" + "fstlvlId='" + fstlvlId + '\'' + ", fstlvlName='" + fstlvlName + '\'' + ", imgType='" + imgType + '\''
				+ ", items=" + items + '}';
	}

}
