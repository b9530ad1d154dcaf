/*
 * Defines report page ids, all prefixed "v1_", and a lookup from category keys to those ids. init
 * fills a shared static map with fixed key-to-id pairs, and getPageId reads it afterwards, so init
 * must run before any lookup or every key comes back null. Several keys share one id; for example,
 * "fashion" and "Life" both give the life page id. The program type codes at the end (vod, voda,
 * live, tstv) are separate from the page ids and take no part in the map.
 */
package com.dalnorix.core.statistics.data.common;

import com.dalnorix.core.utils.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * All members are static, so the class keeps one lookup table for the whole process.
 */
public class N600ReportPageNames 
{
	/**
	 * Log tag used by getPageId.
	 */
	public static final String TAG = N600ReportPageNames.class.getSimpleName();
	
	
	
	/**
	 * These page ids are plain string values. Only the ones passed to pagesmap.put in init can be
	 * reached through getPageId; the rest are read directly by name.
	 */
	public static  final String home = "v1_home_page";
	public static  final String my_message = "v1_my_message_page";
	public static  final String detail = "v1_detail_page";
	public static  final String movie = "v1_movie_page";
	public static  final String tv = "v1_tv_page";
	public static  final String variety = "v1_variety_page";
	public static  final String star = "v1_star_page";
	public static  final String star_detial = "v1_star_detial_page";
	public static  final String star_relative_movie = "v1_star_movie_page";
	public static  final String animation = "v1_animation_page";
	public static  final String rollingbroadcast = "v1_rolling_broadcast_page";
	public static  final String carousel = "v1_carousel_page";
	public static  final String liveback = "v1_liveback_page";
	public static  final String timeshifting = "v1_time_shifting_page";
	public static  final String teleplay = "v1_teleplay_page";
	public static  final String teleplay_choose = "v1_teleplay_choose_page";
	public static  final String search = "v1_search_page";
	public static  final String search_result = "v1_search_result_page";
	public static  final String myplay_list = "v1_my_play_list";
	public static  final String play = "v1_play_page";
	public static  final String sys_message = "v1_sys_message_page";
	public static  final String liveshow = "v1_live_show_page";
	public static  final String userlogin = "v1_user_login_page";
	
	/** 播放器页面（回看、点播） */
	public static  final String mplayer_livebaack = "v1_mplayer_livebaack_page";
	public static  final String mplayer_vod = "v1_mplayer_vod_page";
	
	public static  final String usercenter = "v1_user_center_page";
	/**
	 * These five user-center ids are not final, like the four program type codes further down, so
	 * any code can reassign them at runtime.
	 */
	static public  String usercenter_account = "v1_usercenter_account_page";
	static public  String usercenter_order = "v1_usercenter_order_page";
	static public  String usercenter_conversionvolume = "v1_usercenter_conversionvolume_page";
	static public  String usercenter_record = "v1_usercenter_record_page";
	static public  String usercenter_wxdf = "v1_usercenter_wxdf_page";
	
	/** 1080P入口 */
	public static  final String m1080P = "v1_1080P_page";
	/** h265入口 */
	public static  final String h265 = "v1_h265_page";
	/** 生活入口 */
	public static  final String life = "v1_life_page";
	/** 教育入口 */
	public static  final String education = "v1_education_page";
	/** 财经入口 */
	public static  final String finance = "v1_finance_page";
	/** 专题入口 */
	public static  final String special = "v1_special_page";
	
	/** 服务系统 */
	public static  final String service = "v1_service_page";
	public static  final String service_net_test = "v1_service_net_test_page";
	public static  final String service_citysetting = "v1_service_citysetting_page";
	public static  final String service_changskin = "v1_service_changskin_page";
	public static  final String service_webo = "v1_service_webo_page";
	public static  final String service_fuwu_xieyi = "v1_service_fuwu_xieyi_page";
	public static  final String service_about = "v1_service_about_page";
	public static  final String service_commonproblem = "v1_service_commonproblem_page";
	
	
	/** media中心播放记录页面 */
	public static final String media_playrecord = "v1_play_record_page";
	/** media中心预约页面 */
	public static final String media_reserve = "v1_media_reserve_page";
	/** media中心收藏记录页面 */
	public static final String media_collectrecord = "v1_collect_record_page";
	/** media中心追播页面 */
	public static final String media_trace = "v1_media_traceplay_page";
	/** media中心查看全部已播历史页面 */
	public static final String media_all = "v1_media_all_page";
	/**media中心open_catch页面*/
	public static final String media_open_catch = "v1_media_open_catch_page";
	/**media中心系统消息页面*/
	public static final String message_system = "v1_message_system_page";
	
	/** rollingchannel入口 */
	public static final String rollingchannel = "v1_rolling_channel_page";
	/** sina入口 */
	public static final String sina = "v1_sina_page";
	/** dolby入口 */
	public static final String dolby = "v1_dolby_page";
	/** 土豆入口 */
	public static final String tudou = "v1_tudou_page";
	/** eemedia入口 */
	public static final String eemedia = "v1_eemedia_page";
	/** sxh265入口 */
	public static final String sxh265 = "v1_sxh265_page";
	/** 4k入口 */
	public static final String m4K = "v1_4k_page";
	/** 56入口 */
	public static final String m56 = "v1_56_page";
	/** ad入口 */
	public static final String ad = "v1_ad_page";
	/** Documentary */
	public static final String documentary = "v1_documentary_page";
	/** MicroFilm */
	public static final String microfilm = "v1_micro_film_page";
	/** Duowan */
	public static final String duowan = "v1_duowan_page";
	/** Korea */
	public static final String korea = "v1_korea_page";
	/** Sports */
	public static final String sport = "v1_sport_page";
	/** YGZQ */
	public static final String ygzq = "v1_ygzq_page";
	/** musicpage */
	public static final String music = "v1_music_page";
	
	/**
	 * vod节目 
	 */
	public static String vt_vod = "vod";
	/**
	 * voda节目  
	 */
	public static String vt_voda = "voda";
	/**
	 * live节目  
	 */
	public static String vt_live = "live";
	/**
	 * tstv节目
	 */
	public static String vt_tstv = "tstv";
	
	/**
	 * The synchronized wrapper keeps single get and put calls from different threads from
	 * corrupting the table. It starts empty, and only init adds entries.
	 */
	private static Map<String,String> pagesmap =  Collections.synchronizedMap(new HashMap<String,String>());
	
	/**
	 * Returns the page id for an exact, case-sensitive key. For example, "Sports" gives
	 * "v1_sport_page" while "sports" gives null. Unknown keys also give null, as does any key
	 * looked up before init has run.
	 */
	public static String  getPageId(String key)
	{
		String value = null;
		if(pagesmap!=null)
		{
			value = pagesmap.get(key);
			// Each lookup is logged, misses included, with the value printed as null.
			Logger.i(TAG, "getPageId key="+key+"value="+value);
			
		 }
		
		return value;
	}
	
	/**
	 * Calling it again puts the same keys with the same values, so the table ends unchanged.
	 */
	public static void init()
	{
		 pagesmap.put("LiveShow",liveshow);
		 pagesmap.put("variety",variety);
		 pagesmap.put("Education",education);
		 pagesmap.put("documentary",documentary);
		 pagesmap.put("movie",movie);
		 pagesmap.put("MicroFilm",microfilm);
		 // Two keys map to the life page id: "fashion" here and "Life" on the next line.
		 pagesmap.put("fashion",life);
		 pagesmap.put("Life",life);
		 pagesmap.put("Finance",finance);
		 pagesmap.put("RollingBroadcast",rollingbroadcast);
		 pagesmap.put("Carousel",carousel);
		 // "TVseries" maps to the teleplay id, while "Television" maps to a different one, the
		 // teleplay choose id.
		 pagesmap.put("TVseries",teleplay);
		 pagesmap.put("Television",teleplay_choose);
		 pagesmap.put("HEVC",h265);
		 pagesmap.put("animation",animation);
		 pagesmap.put("Sports",sport);
		 pagesmap.put("music",music);
		 pagesmap.put("RollingChannel",rollingchannel);
		 pagesmap.put("sina",sina);
		 pagesmap.put("dolby",dolby);
		 pagesmap.put("Tudou",tudou);
		 pagesmap.put("eemedia",eemedia);
		 pagesmap.put("SXH265",sxh265);
		 pagesmap.put("4K",m4K);
		 pagesmap.put("56",m56);
		 pagesmap.put("TimeShift",timeshifting);
		 // The "channel" key yields the liveback page id.
		 pagesmap.put("channel",liveback);
		 pagesmap.put("Duowan",duowan);
		 pagesmap.put("AD",ad);
		 pagesmap.put("YGZQ",ygzq);
		 pagesmap.put("FullHD",m1080P);
		 pagesmap.put("Korea",korea);
		 
		 
		 // This key shares its id with "eemedia" above, so both lookups return "v1_eemedia_page".
		 pagesmap.put("JBTY",eemedia);
	}
}
