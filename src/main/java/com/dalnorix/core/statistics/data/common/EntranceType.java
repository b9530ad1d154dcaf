/*
 * Holds entrance codes as numeric strings from "1" to "17", each naming the screen or list a user
 * came in through. PayPage uses PLAY_RECORD as its default entrance_type.
 */
package com.dalnorix.core.statistics.data.common;

/**
 * Only static constants are declared, so callers read the fields and never need an instance. The
 * codes are strings, so compare them with equals.
 */
public class EntranceType 
{
	/** 播放记录入口 */
	public static final String PLAY_RECORD = "1";
	/** 微信入口 */
	public static final String WEIXIN_CON = "2";
	/** 回看入口 */
	public static final String LIVE_BACK = "3";
	/** 回看节目入口 */
	public static final String LIVE_BACK_ITEM = "4";
	/** 时移入口 */
	public static final String TIME_SHIFT = "5";
	/** 时移节目入口 */
	public static final String TIME_SHIFT_ITEM = "6";
	/** 类目入口 (包括分类和标签) */
	public static final String CATEGORY = "7";
	/** 详情页入口 */
	public static final String DETIAL_PAGE = "8";
	/** 专题入口 */
	public static final String SPEACIAL_PAGE = "9";
	/** 应用商店入口 */
	public static final String APP_STORE = "10";
	/** 搜索入口 */
	public static final String SEARCH = "11";
	/** 已播列表入口 */
	public static final String PLAYED_LIST = "12";
	/** 收藏入口 */
	public static final String FAVORITE = "13";
	/** 收藏内容入口 */
	public static final String FAVORITE_CONTENT = "14";
	/** 追播入口 */
	public static final String TRACE_PLAY = "15";
	/** 追播内容入口 */
	public static final String TRACE_PLAY_CONTENT = "16";
	/** 搜索记录、收藏入口 */
	public static final String SEARCH_RECORD_FAV = "17";
}
