package com.dalnorix.core.statistics.data.common;

/**
 * 打点类型
 */
public class ReportType {

	/**
	 * 全流程打点
	 */
	public static final String ENTER_ALL = "enter_all";

	/**
	 * 首页打点
	 */
	public static final String ENTRANCE = "entrance";// 界面访问

	/**
	 * 开机启动
	 */
	public static final String APP_START = "start";// 应用启动
	/**
	 * 退出
	 */
	public static final String APP_QUIT = "quit";

	/**
	 * 面板打点
	 */
	public static final String FAV = "fav";// 喜欢面板

	/**
	 * Constant names and values do not always match. For example, ERRO holds "error", and LAUNCH
	 * ("launch") is a different value from APP_START ("start").
	 */
	public static final String LIKE = "like";// 喜欢节目
	public static final String WANT = "want";// 想看
	public static final String RESERVE = "reserve";// 预定频道
	public static final String SEARCH = "search";// 搜索节目
	public static final String TIME_SHIFT = "timeshift";// 时移
	public static final String ONLINE = "online";// 直播观看
	public static final String CHARGE = "charge";// 计费节目的呼转
	public static final String LIVE_BACK = "live_back";// 回看
	public static final String SUBJECT = "subject";// 专题打点
	public static final String ERRO = "error";// 错误统计
	public static final String PAY_VIEW = "pay_view";// 支付页面展示
	public static final String SUBJECT_PLAY = "subject_play";// 专题播放
	/**
	 * EVENT_ values are short verbs with no prefix, such as "load" and "play". They share one
	 * namespace with panel values such as "app" or "vod".
	 */
	public static final String EVENT_LOAD = "load";// 进入
	public static final String EVENT_PLAY = "play";// 播放
	public static final String EVENT_PAUSE = "pause";// 暂停
	public static final String EVENT_DRAG = "drag";// 拖拽
	public static final String EVENT_BUFFER = "buffer";// 缓冲
	public static final String EVENT_STOP = "stop";// 播放结束
	public static final String EVENT_RESUME = "resume";// 恢复播放
	public static final String EVENT_HEARTBEAT = "heartbeat";// 心跳

	public static final String SUBSCRIBE = "subscribe";// 订购

	/*----------------面板打点---------------------- */
	/**
	 * 设备面板
	 */
	public static final String DEVICE = "device";// 设备
	/**
	 * 应用面板
	 */
	public static final String APP = "app";// 应用
	public static final String LAUNCH = "launch";// 开机
	/**
	 * 点播面板
	 */
	public static final String VOD = "vod";// 点播
	public static final String PAY_LOAD_QR = "pay_load_qr";// 呼转二维码获取成功
	public static final String PAY_DONE = "pay_done";// 呼转完成
	public static final String PAY_ENTER = "pay_enter";// 呼转进入
	public static final String PAY_EXIT = "pay_exit";// 呼转退出
	public static final String PAY_EXIT_QR = "pay_exit_qr";// 从二维码界面退出
	/**
	 * 收藏面板
	 */
	public static final String WISHLIST = "wishlist";// 收藏夹
	/**
	 * Wishlist values use the prefix wish_, not wishlist_. WISHLIST_WANT ("wish_want") is a
	 * different value from WANT ("want").
	 */
	public static final String WISHLIST_WANT = "wish_want";// 想看
	public static final String WISHLIST_ENTER = "wish_enter";// 想看进入
	public static final String WISHLIST_EXIT = "wish_exit";// 想看退出
	/**
	 * 检索面板
	 */
	public static final String API = "api";// 接口打点
	/**
	 * Search values are prefixed search_, which keeps them distinct from SEARCH ("search") above.
	 */
	public static final String SEARCH_ENTER = "search_enter";// 进入
	public static final String SEARCH_RESULT = "search_result";// 搜索结果
	public static final String SEARCH_RC = "search_rc";// 从搜索切换到推荐结果
	/**
	 * 推荐面板
	 */
	public static final String RECOMMEND = "recommend";
	/**
	 * RECOMMEND_SHOW extends RECOMMEND with a suffix, while SEARCH_RC ends in rc, not recommend.
	 */
	public static final String RECOMMEND_SHOW = "recommend_show";// 推荐结果
	/**
	 * 应用启动打点的行为代码
	 */
	public static final String APP_LAUNCHER_ACTION_TYPE = "2";
	/**
	 * APP启动时，标识启动APK应用的行为
	 */
	public static final String APP_APK_ACTION_TYPE = "1";
	/**
	 * APP启动界面的行为
	 */
	public static final String APP_START_ACTION = "1";
	/**
	 * APP退出的行为
	 */
	public static final String APP_EXIT_ACTION = "2";
	/**
	 * APP退出
	 */
	public static final int APP_EXIT = 200;
}
