/*
 * One abstract adapter holds the app's activity classes and fixed UI texts: a concrete subclass
 * supplies the activity classes, the web dialog and the poster cache, and building it registers it
 * as the shared instance. Callers ask getInstance() for the activity to start and read the STR_
 * constants directly, as they are static. The replay screen is the one class chosen here, through
 * ReplayActivity, rather than by the subclass.
 */
package com.dalnorix.hunan.uilogic;

import android.content.Context;

import com.dalnorix.hunan.ReplayActivity;
import com.dalnorix.hunan.widget.WebDialogBase;

/**
 * The activities of the app's UI version and the texts its pages show. The version's adapter
 * (ActivityAdapterV3) is made once at start and getInstance() gives it from then on; the extras
 * named by the MPlayer_* fields are set by that version.
 */
public abstract class ActivityAdapter {
	/**
	 * Set by the constructor; null until a subclass is built, and each later construction replaces
	 * it.
	 */
	private static ActivityAdapter instance;

	/**
	 * Null here until assigned; nothing in this class sets them.
	 */
	public String MPlayer_INTENT_FLAG;
	public String MPlayer_INTENT_EXIT_APP;
	public String MPlayer_INTENT_EXITAPP_FLAG;
	/** The request code of a preview that ends in a purchase. */
	public int MPlayer_PREVIEW_END_AND_PURCHASE = 1;

	/**
	 * Makes each new subclass object the shared instance as soon as it is built.
	 */
	protected ActivityAdapter() {
		instance = this;
	}

	public static ActivityAdapter getInstance() {
		return instance;
	}

	/**
	 * The player activity class of this UI version.
	 */
	public abstract Class<?> getMPlayer();

	/** The catch-up TV screen (a menu item whose action is "player"). */
	public static Class<?> getNewReplayActivity() {
		// Static, so it works even before any adapter is registered.
		return ReplayActivity.getReplayActivityClass();
	}

	public abstract Class<?> getMainActivity();

	public abstract Class<?> getMyMediaActivity();

	public abstract Class<?> getMessageSystemActivity();

	public abstract Class<?> getUserCenterActivity();

	public abstract Class<?> getWebActivity();

	/**
	 * type selects the dialog kind; its values are the subclass's to interpret.
	 */
	public abstract WebDialogBase createWebDialog(Context context, int type);

	public abstract Class<?> getVideoListActivity();

	public abstract Class<?> getSearchActivity();

	/**
	 * Stores a poster object under key in the main activity's cache.
	 */
	public abstract void MainActivity_putPosterToCache(String key, Object obj);

	/**
	 * Date labels: the text for today and a month-day pattern with literal Chinese month and day
	 * marks.
	 */
	public static final String STR_TODAY = "今日";
	public static final String STR_DATE_FORMAT = "MM月dd日";
	/**
	 * Weekday labels from Sunday to Saturday.
	 */
	public static final String STR_WEEK_SUN = "周日";
	public static final String STR_WEEK_MON = "周一";
	public static final String STR_WEEK_TUE = "周二";
	public static final String STR_WEEK_WED = "周三";
	public static final String STR_WEEK_THU = "周四";
	public static final String STR_WEEK_FRI = "周五";
	public static final String STR_WEEK_SAT = "周六";
	/**
	 * Empty-page notice, for a page with no content to list.
	 */
	public static final String STR_EMPTY_PAGE = "对不起，暂无内容";
	/**
	 * Upgrade dialog title and its question asking whether to upgrade to the new version.
	 */
	public static final String STR_UPGRADE_TITLE_NOTICE = "提示";
	public static final String STR_UPGRADE_NEW_VER_NOTICE = "发现新版本，是否升级？";
	/**
	 * Chinese titles are paired with uppercase English sub-titles, as with message, my media,
	 * replay and search below.
	 */
	public static final String STR_APP_CENTER_TITLE = "应用中心";
	public static final String STR_APP_CENTER_EXT_TITLE = "APP CENTER";
	/**
	 * Label of the network settings button offered on a network error.
	 */
	public static final String STR_CHNETERROR_GUIDE_NETSETTING = "网络设置";
	/**
	 * Picture quality labels: standard and high definition.
	 */
	public static final String STR_EPIVIEW_SD = "标清";
	public static final String STR_EPIVIEW_HD = "高清";
	public static final String STR_MEDIA_RECOMMEND_TITLE = "相关推荐";
	public static final String STR_MESSAGE_TITLE = "消息";
	public static final String STR_MESSAGE_EXT_TITLE = "MESSAGE";
	/**
	 * Takes one integer through %d, the number of messages; the other formats below take %s.
	 */
	public static final String STR_MESSAGEVIEW_TOTAL_MSG = "共%d条消息";
	public static final String STR_MESSAGEVIEW_SET_ALL_READ = "全部已读";
	public static final String STR_MESSAGEVIEW_SERVICE_DELETE_ALL = "确定删除全部消息吗？";
	/**
	 * Player texts: buy button, the prompt to buy before watching, the network failure notice and
	 * exit playback.
	 */
	public static final String STR_MPLAYER_BUY = "购买";
	public static final String STR_MPLAYER_BUY_TIPS = "该节目需要购买后才能观看，是否购买？";
	public static final String STR_MPLAYER_EXIT_NOTICE = "网络连接失败，请检查网络设置。";
	public static final String STR_MPLAYER_EXIT_PLAY = "退出播放";
	/**
	 * My media page: column headings, delete and clear actions, the clear confirmation and page
	 * navigation.
	 */
	public static final String STR_MYMEDIA_TITLE = "我的媒体";
	public static final String STR_MYMEDIA_EXT_TITLE = "MY MEDIA";
	public static final String STR_MYMEDIA_NAME = "名称";
	public static final String STR_MYMEDIA_CHANNEL_NAME = "频道";
	public static final String STR_MYMEDIA_PROGRAM_NAME = "节目";
	public static final String STR_MYMEDIA_COLLECT_DATE = "收藏时间";
	public static final String STR_MYMEDIA_PLAY_DATE = "播放时间";
	public static final String STR_MYMEDIA_CATCH_DATE = "追剧时间";
	public static final String STR_MYMEDIA_OPERATION = "操作";
	public static final String STR_MYMEDIA_BUTTON_DEL = "删除";
	public static final String STR_MYMEDIA_CLEAR_ALL = "清空";
	public static final String STR_MYMEDIA_ITEM_DELE_ALL = "全部删除";
	public static final String STR_MYMEDIA_CLEAR_NOTICE = "确定清空全部记录吗？";
	public static final String STR_MYMEDIA_DELET_FAILED = "删除失败，请稍后再试。";
	/**
	 * Shown when the chosen programme has gone offline.
	 */
	public static final String STR_MYMEDIA_ISONLINE = "该节目已下线。";
	public static final String STR_MYMEDIA_PREV_PAGE = "上一页";
	public static final String STR_MYMEDIA_NEXT_PAGE = "下一页";
	/**
	 * Detail page buttons: play, trailer, episode list, recommend, buy, VIP and collect star.
	 */
	public static final String STR_NEWDETAILED_PLAY_BTN_TEXT = "播放";
	public static final String STR_NEWDETAILED_PREVIEW_BTN_TEXT = "预告片";
	public static final String STR_NEWDETAILED_PLAYLIST = "选集";
	public static final String STR_NEWDETAILED_SHARE = "推荐";
	public static final String STR_NEWDETAILED_BUY = "购买";
	public static final String STR_NEWDETAILED_BUY_VIP = "开通VIP";
	public static final String STR_NEWDETAILED_STAR_COLLECT_BTN_TEXT = "收藏明星";
	/**
	 * Collect and follow actions come in pairs with their undo, then success and failure texts for
	 * each of the four.
	 */
	public static final String STR_NEWDETAILED_COLLECT = "收藏";
	public static final String STR_NEWDETAILED_UNCOLLECT = "取消收藏";
	public static final String STR_NEWDETAILED_TRACEPLAY = "追剧";
	public static final String STR_NEWDETAILED_UNTRACEPLAY = "取消追剧";
	public static final String STR_NEWDETAILED_COLLECT_SUCCESS = "收藏成功";
	public static final String STR_NEWDETAILED_UNCOLLECT_SUCCESS = "已取消收藏";
	public static final String STR_NEWDETAILED_TRACEPLAY_SUCCESS = "追剧成功";
	public static final String STR_NEWDETAILED_UNTRACEPLAY_SUCCESS = "已取消追剧";
	public static final String STR_NEWDETAILED_COLLECT_FAILED = "收藏失败，请稍后再试。";
	public static final String STR_NEWDETAILED_UNCOLLECT_FAILED = "取消收藏失败，请稍后再试。";
	public static final String STR_NEWDETAILED_TRACEPLAY_FAILED = "追剧失败，请稍后再试。";
	public static final String STR_NEWDETAILED_UNTRACEPLAY_FAILED = "取消追剧失败，请稍后再试。";
	/**
	 * Each %s takes one value: number of raters, episode number, latest episode, total episodes.
	 */
	public static final String STR_NEWDETAILED_RATINGS_FORMAT = "已有%s人评价";
	public static final String STR_NEWDETAILED_RATINGS_SUCCESS = "评分成功";
	public static final String STR_NEWDETAILED_RATINGS_FAILED = "评分失败，请稍后再试。";
	public static final String STR_NEWDETAILED_SUBINDEX_FORMAT = "第%s集";
	public static final String STR_NEWDETAILED_UPDATE_INFO_FORMAT = "更新至%s集";
	public static final String STR_NEWDETAILED_TOTAL_EPISODE_INFO_FORMAT = "共%s集";
	/**
	 * Part markers for a programme in three parts (first, middle, last) and for one complete in a
	 * single part.
	 */
	public static final String STR_NEWDETAILED_FIRST_EPISODE_STR = "上";
	public static final String STR_NEWDETAILED_MIDDLE_EPIODE_STR = "中";
	public static final String STR_NEWDETAILED_THIRD_EPISODE_STR = "下";
	public static final String STR_NEWDETAILED_ONE_EPISODE_IN_ALL_STR = "全";
	/**
	 * Suffix after a view count, meaning people who have watched.
	 */
	public static final String STR_NEWDETAILED_LITERAL_CONSTANT = "人看过";
	public static final String STR_NEWDETAILED_SEPERATOR_TEXT = "剧情简介";
	public static final String STR_NEWDETAILED_FJYD_SEPERATOR_TEXT = "简介";
	public static final String STR_NEWDETAILED_LOADING = "加载中...";
	public static final String STR_NEWDETAILED_UNKNOWN_ERROR_SHOW = "未知错误，请稍后再试。";
	/**
	 * Credit labels end with a full-width colon so the names follow directly.
	 */
	public static final String STR_NEWDETAILED_ACTOR = "主演：";
	public static final String STR_NEWDETAILED_HOST = "主持：";
	public static final String STR_NEWDETAILED_DIRECTOR = "导演：";
	public static final String STR_NEWDETAILED_ARTIST = "艺人：";
	/**
	 * Genre names: movie, TV series, drama, variety, animation, cartoon, music.
	 */
	public static final String STR_NEWDETAILED_MOVIE = "电影";
	public static final String STR_NEWDETAILED_TVSERIES = "电视剧";
	public static final String STR_NEWDETAILED_EPISODE = "剧";
	public static final String STR_NEWDETAILED_VARIETY = "综艺";
	public static final String STR_NEWDETAILED_ANIMATION = "动画";
	public static final String STR_NEWDETAILED_CARTOON = "动漫";
	public static final String STR_NEWDETAILED_MUSIC = "音乐";
	public static final String STR_REPLAY_EXT_TITLE = "REPLAY";
	/**
	 * Replay page: recommendations, empty programme and schedule notices, VIP tips and the
	 * reservation results.
	 */
	public static final String STR_REPLAY_RECOMMOND = "回看推荐";
	public static final String STR_REPLAY_NO_PROGRAM = "暂无节目";
	public static final String STR_REPLAY_LIST_EMPTY_TIPS = "暂无节目单";
	public static final String STR_REPLAY_LIST_VIP_TIPS = "开通VIP即可观看回看节目";
	public static final String STR_REPLAY_BUYVIP_TIPS = "回看节目需开通VIP后才能观看，是否开通？";
	public static final String STR_REPLAY_RESERVATION_SUCCESS = "预约成功";
	public static final String STR_REPLAY_CANCEL_RESERVATION = "已取消预约";
	/**
	 * Shown when a programme has not reached its air time, or is still being deployed.
	 */
	public static final String STR_THE_PROGRAM_IS_COMING_SOON = "节目还未到播出时间。";
	public static final String STR_THE_PROGRAM_IS_DEPLOYING = "此节目正在部署。";
	public static final String STR_SEARCH_TITLE = "搜索";
	public static final String STR_SEARCH_EXT_TITLE = "SEARCH";
	/**
	 * Search page: title search, no result and what others search for.
	 */
	public static final String STR_SEARCH_NAME_SEARCH = "片名搜索";
	public static final String STR_SEARCH_NORESULT = "没有找到相关结果";
	public static final String STR_OTHERS_SEARCH = "大家都在搜";
	/**
	 * Initial-letter search: clear, search, result count, hot words, no match and the input guide
	 * with its example.
	 */
	public static final String STR_TIMESEARCH_CLEAR = "清除";
	public static final String STR_TIMESEARCH_SEARCH_FOR = "搜索";
	public static final String STR_TIMESEARCH_TOTAL_RESULT = "共%s个结果";
	public static final String STR_TIMESEARCH_HOT_WORDS_TITLE = "热门搜索";
	public static final String STR_TIMESEARCH_NO_MATCH_RESULT = "没有匹配的结果";
	public static final String STR_TIMESEARCH_SEARCH_GUID = "输入片名首字母搜索";
	public static final String STR_TIMESEARCH_SEARCH_EXAMPLE = "例如：“快乐大本营”输入“KLDBY”";
	public static final String STR_VIPLIST_LOADING = "加载中...";
	public static final String STR_VIPLIST_LOAD_FAILED = "加载失败，请稍后再试。";
	/**
	 * Page number pattern; its four trailing spaces are part of the text.
	 */
	public static final String STR_VIPLIST_PAGE_NUM = "%s页    ";
	public static final String STR_VIPLIST_TOTAL_RESULT = "共%s个结果";
	/**
	 * List sort labels: newest and most popular.
	 */
	public static final String STR_VIPLIST_NEW = "最新";
	public static final String STR_VIPLIST_HOT = "最热";
}
