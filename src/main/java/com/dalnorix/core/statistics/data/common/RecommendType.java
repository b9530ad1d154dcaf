/*
 * Groups string codes for recommendation sources, third-level source pages and content types used
 * in reporting. Default_Recommend is "0".
 */
package com.dalnorix.core.statistics.data.common;

/**
 * Values repeat across groups: "11" is both LiveBack_Type and RelatedMovie_Source, "12" is both
 * TimeShift_Type and PersonalMovie_Source, and "1" to "5" appear in two source groups. A code
 * therefore only has meaning together with the field it is reported in.
 */
public class RecommendType 
{
	// 来源
	/** 首页推荐栏目（轮播、右上区、banner、底部、轮播autoplay ） */
	public static final String HomePage_Recommend = "1";
	/** 节目相关推荐（相关电影、回看、时移） */
	public static final String RelatedMovie_Recommend = "2";
	/** 我的电影 */
	public static final String PersonalMovie_Recommend = "3";
	/** 海报推荐(自然活推荐) */
	public static final String TimeShift_Recommend = "4";
	/** 从首页或者详情页点击回看进入的回看（回看自然活推荐、） */
	public static final String LiveBack_Recommend = "5";
	/** 默认推荐 */
	public static final String Default_Recommend = "0";
	
	
	/** 三级页来源 （首页推荐栏目（轮播、右上区、banner、底部）） */
	public static final String RECOMMEND_MAINPAGE = "1";
	/** 三级页来源（分类标签页推荐栏目、专题页总推荐） */
	public static final String RECOMMEND_DETIALPAGE = "2";
	/** 三级页来源（我的电影、详情页点击更多按钮、首页点击更多按钮 ） */
	public static final String RECOMMEND_POSTERPAGE = "3";
	/** 二级页来源（详情页非专题页） */
	public static final String RECOMMEND_SPECIALPAGE = "4";
	/** 二级页来源（详情页轮播板块） */
	public static final String RECOMMEND_OTHERPAGE = "5";
	
	
	
	
	
	
	
	
	// 三级页自然度(是否是海报位推荐)
	/** 点播 */
	public static final String Vod_Type = "10";
	/** 回看 */
	public static final String LiveBack_Type = "11";
	/** 时移 */
	public static final String TimeShift_Type = "12";
	/** 轮播 */
	public static final String LunBo_Type = "13";
	
	
	
	
	
	
	
	/** 二级页来源(同节目详情页推荐内容) */
	public static final String RelatedMovie_Source = "11";
	/** 二级页来源(同节目详情页推荐内容,我的电影,海报推荐) */
	public static final String PersonalMovie_Source = "12";
	/** 二级页来源(首页推荐上海报位推荐内容) */
	public static final String HomePage_Source = "10";
	
	
	

}
