/*
 * Holds one second-level filter entry: a type id and name, an eName string and the third-level
 * TLayerItem entries, and sits in the items list of an FLayerItem.
 */
package com.cyvenor.tv.pianku.http.bean;

import java.util.List;

/**
 * 筛选数据二级数据
 * 
 */
public class SLayerItem {

	private String eName;
	/**
	 * Null until set; setItems stores the given list itself.
	 */
	private List<TLayerItem> items;
	private String typeId;
	private String typeName;

	public void setItems(List<TLayerItem> items) {
		this.items = items;
	}

	public List<TLayerItem> getItems() {
		return this.items;
	}

	public String getEName() {
		return eName;
	}

	public void setEName(String pEName) {
		this.eName = pEName;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	/**
	 * Prints the nested items through the list's toString, so the output grows with the number of
	 * third-level entries.
	 */
	@Override
	public String toString() {
		return "SLayerItem{" +
				"eName='" + eName + '\'' +
				", items=" + items +
				", typeId='" + typeId + '\'' +
				", typeName='" + typeName + '\'' +
				'}';
	}
}
