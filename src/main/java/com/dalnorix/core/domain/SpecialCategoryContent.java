/*
 * Holds one entry of a special's category list, filled in elsewhere. Every String field starts as
 * "" and every int as 0, so a fresh object has no null strings.
 */
package com.dalnorix.core.domain;

public class SpecialCategoryContent {

	public int			index					;
	public String		video_id 				= "";	//资源话ID
	public int			video_index 			;		//当前小类下的视频位置
	public int			video_type 				;
	public String		video_name				= "";   //当前视频的播放名字
	public String		import_id				= "";	//入库ID
	public String		package_id				= "";
	public String		category_id				= "";	//当前分类ID
	public String		special_id				= "";	//专题ID
	public String		special_category_id 	= "";	//专题分类ID（ 当前子分类的id）
	public String		img_corner 				= "";
	public String		watch_focus 			= "";
	public String		view_type 				= "";
	public String		ui_style 				= "";	//CMS配置的UI显示，预留参考
	public String		duration 				= "";
	public String		action 					= "";
	public String		ex_url 					= "";
	public String		img_default 			= "";	//图片地址
	public String		previewType 			= "";	//列表UI的预览类型(普通播放，节目介绍，直播预览)
	public String		videoIndexId 			= "";	//当前视频的剧集ID
	public String		videoIndexImportId 		= "";	//当前视频的剧集入库ID
	public String		videoIndexSerialId 		= "";
	

}
