/*
 * Groups one special's ids and name with its list of SpecialCategoryContent entries. The
 * constructor sets an empty list, empty strings, text style and no numbering, so no field starts
 * null.
 */
package com.dalnorix.core.domain;

import java.util.ArrayList;
import java.util.List;

public class SpecialPlayerData {
	/**
	 * These int constants share names with the UiStyle values but are not linked to them. The
	 * uiStyle field uses the enum.
	 */
	public static final int DISPLAY_UI_TEXT = 0x1000;
	public static final int DISPLAY_UI_IMAGE = 0x1001;
	
	public enum UiStyle{
		DISPLAY_UI_TEXT,//副标题展示类型
		DISPLAY_UI_IMAGE,
	}
	
	public List<SpecialCategoryContent> info ;		//专题分类具体内容列表
	public String 						specialCategoryId;	//自分类ID
	public String						specialId;			//专题ID
	public String 						specialName;		//专题名称
	public UiStyle uiStyle ;		//CMS设置的样式
	public boolean isDisplayNum ;	//是否显示序号
	
	public SpecialPlayerData(){
		info = new ArrayList<SpecialCategoryContent>();
		specialCategoryId = "";
		specialId = "";
		specialName = "";
		uiStyle = UiStyle.DISPLAY_UI_TEXT;
		isDisplayNum = false;
	}
}
