package com.dalnorix.core.logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.domain.CollectListItem;
import com.dalnorix.core.domain.MediaAssetsInfo;
import com.dalnorix.core.domain.MetadataGoup;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.domain.UserCenterLogin;
import com.dalnorix.core.domain.UserInfo;
import com.dalnorix.core.domain.UserKey;
import com.dalnorix.core.domain.UserRecommendV2Item;
import com.dalnorix.core.domain.VideoIndex;
import com.dalnorix.helper.GlobalProperty;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.DialogActivity;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The state the legacy client shares between its pages: the signed-in user (kept across starts),
 * the player choices of the settings page, the purchase in progress and the readiness of the
 * start-up interfaces.
 */
public class GlobalLogic {
	private static final String PREFS = "global_logic";
	private static final GlobalLogic instance = new GlobalLogic();

	private UserInfo userInfo;
	private UserCenterLogin verifyTokenInfo;
	private com.dalnorix.core.domain.PurchaseParam purchaseParam;
	private final HashMap<String, String> specialPlayModes = new HashMap<String, String>();
	private boolean appInterfaceReady;
	private boolean autoJumpToDetailedPage;
	private boolean isFromOut;
	private long tokenExpire;
	private int vodBulletScreenCount;
	private String loginedVideoId = "";
	private byte[] metaData;
	private String fjydEpgServer = "";
	private String nnToken = "";
	private boolean chargeCorner;
	private boolean backGardenMode;
	private ArrayList<UserKey> productList;
	private ArrayList<MetadataGoup> n3a2MetaGroups;
	private ArrayList<UserRecommendV2Item> likeList;
	private ArrayList<CollectListItem> playList;
	private MediaAssetsInfo timeshiftAssetsInfo;

	/** A purchase started from a page: whether to come back to the video, and which one. */
	public static class PurchaseParam extends com.dalnorix.core.domain.PurchaseParam {
		public PurchaseParam(boolean autoJump, String videoId, String videoType) {
			super(autoJump, videoId, videoType);
		}
	}

	public static GlobalLogic getInstance() {
		return instance;
	}

	private static SharedPreferences prefs() {
		return App.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** The signed-in user, read back from the last start when there is none yet. */
	public synchronized UserInfo getUserInfo() {
		if (userInfo == null) {
			userInfo = new UserInfo();
			String saved = prefs().getString("user", null);
			if (saved != null) {
				try {
					JSONObject o = new JSONObject(saved);
					userInfo.user_id = o.optString("user_id");
					userInfo.name = o.optString("name");
					userInfo.account = o.optString("account");
					userInfo.avatar = o.optString("avatar");
					userInfo.web_token = o.optString("web_token");
					userInfo.vip_id = o.optString("vip_id");
					userInfo.vip_end_date = o.optString("vip_end_date");
					userInfo.loginMode = o.optString("loginMode");
					userInfo.expires_in = o.optInt("expires_in");
				} catch (Exception ignored) {
				}
			}
		}
		return userInfo;
	}

	public synchronized void saveUserInfo() {
		UserInfo u = getUserInfo();
		try {
			JSONObject o = new JSONObject();
			o.put("user_id", u.user_id);
			o.put("name", u.name);
			o.put("account", u.account);
			o.put("avatar", u.avatar);
			o.put("web_token", u.web_token);
			o.put("vip_id", u.vip_id);
			o.put("vip_end_date", u.vip_end_date);
			o.put("loginMode", u.loginMode);
			o.put("expires_in", u.expires_in);
			prefs().edit().putString("user", o.toString()).apply();
		} catch (Exception ignored) {
		}
	}

	public synchronized void userLogin(UserInfo info) {
		userInfo = info;
		saveUserInfo();
	}

	/** Keeps the token of a sign-in made on the web page. */
	public synchronized void userWebLogined(String webToken) {
		getUserInfo().web_token = webToken;
		saveUserInfo();
	}

	public synchronized void userLogout() {
		getUserInfo().clear();
		prefs().edit().remove("user").apply();
	}

	public boolean isUserLogined() {
		return getUserInfo().isUserLogined();
	}

	public boolean isVip() {
		return getUserInfo().isVip();
	}

	public String getUserId() {
		return getUserInfo().getUserId();
	}

	public String getUserName() {
		return getUserInfo().name;
	}

	public String getUserEmail() {
		return getUserInfo().email;
	}

	public String getWebToken() {
		return getUserInfo().getWebToken();
	}

	/** The device's id at the media server (its guid), kept since the start that got it. */
	public String getGuid() {
		return GlobalProperty.getMgtvGuid();
	}

	/** Whether the pay corners that the server gives a device's firm are shown on posters. */
	public boolean isChargeCorner() {
		return chargeCorner;
	}

	/** Whether the app shows the back garden (the server's preview of unreleased pages). */
	public boolean isBackGardenMode() {
		return backGardenMode;
	}

	/**
	 * Whether back-garden videos play directly, with no check of their play time: in back-garden
	 * mode when the build enables it (AppFuncCfg.FUNCTION_ENABLE_BACK_GARDEN_DIRECT_PLAY).
	 */
	public boolean directPlay() {
		return backGardenMode && AppFuncCfg.FUNCTION_ENABLE_BACK_GARDEN_DIRECT_PLAY;
	}

	/** The EPG session token sent as nns_token. */
	public String getNnToken() {
		return nnToken;
	}

	/** The Authorization value of the user centre's token checks. */
	public String getCheckWebToken() {
		return getWebToken();
	}

	/** The Fujian Mobile IPTV EPG server (Huawei EPG) that the id transform and play authorization ask. */
	public String getFJYDEpgServer() {
		return fjydEpgServer;
	}

	public String getUserPrivateConfigPath() {
		String uid = TextUtils.isEmpty(getUserId()) ? "guest" : getUserId();
		return new File(App.getAppContext().getFilesDir(), "user_" + uid).getPath();
	}

	public UserCenterLogin getVerifyTokenInfo() {
		return verifyTokenInfo;
	}

	public void setVerifyTokenInfo(UserCenterLogin info) {
		verifyTokenInfo = info;
	}

	/**
	 * Keeps the token state that a user-centre answer carried (its error number and status) as the
	 * latest token check, where the main page looks for a user signed out from another device.
	 */
	public void checkTokenStatus(int err, String status) {
		UserCenterLogin info = new UserCenterLogin();
		info.err = err;
		info.status = status;
		setVerifyTokenInfo(info);
	}

	public long getTokenExpire() {
		return tokenExpire;
	}

	public void setTokenExpire(long seconds) {
		tokenExpire = seconds;
	}

	public boolean isAppInterfaceReady() {
		return appInterfaceReady;
	}

	public void setAppInterfaceReady(boolean ready) {
		appInterfaceReady = ready;
	}

	public void setPurchaseParam(com.dalnorix.core.domain.PurchaseParam param) {
		purchaseParam = param;
	}

	public com.dalnorix.core.domain.PurchaseParam getPurchaseParam() {
		return purchaseParam;
	}

	public void setAutoJumpToDetailedPage(boolean autoJump) {
		autoJumpToDetailedPage = autoJump;
	}

	public boolean getIsFromOut() {
		return isFromOut;
	}

	public void setIsFromOut(boolean fromOut) {
		isFromOut = fromOut;
	}

	public void setLoginedVideoId(String videoId) {
		loginedVideoId = videoId;
	}

	/** The play quality chosen on the settings page. */
	public String getQuality() {
		return prefs().getString("quality", "");
	}

	public void setQuality(String quality) {
		prefs().edit().putString("quality", quality).apply();
	}

	public String getVideoLayoutRatio() {
		return prefs().getString("video_layout_ratio", "");
	}

	public void setVideoLayoutRatio(String ratio) {
		prefs().edit().putString("video_layout_ratio", ratio).apply();
	}

	/** "enable" or "disable": whether the player skips the head and tail of a video. */
	public String getJumpVideoContentHeadAndTail() {
		return prefs().getString("jump_head_and_tail", "enable");
	}

	public void setJumpVideoContentHeadAndTail(String value) {
		prefs().edit().putString("jump_head_and_tail", value).apply();
	}

	public String getSpecialPlayMode(String specialId) {
		return specialPlayModes.get(specialId);
	}

	public void setSpecialPlayMode(String specialId, String mode) {
		specialPlayModes.put(specialId, mode);
	}

	public int getVodBulletScreenCount() {
		return vodBulletScreenCount;
	}

	public void setVodBulletScreenCount(int count) {
		vodBulletScreenCount = count;
	}

	public void setMetaData(byte[] data) {
		metaData = data;
	}

	/** The products the last play authorization offered (null when none). */
	public void setProductList(ArrayList<UserKey> list) {
		productList = list;
	}

	/** The EPG's metadata groups (menu, categories) fetched at start. */
	public ArrayList<MetadataGoup> getN3A2MetaGroups() {
		return n3a2MetaGroups;
	}

	public void setN3A2MetaGroups(ArrayList<MetadataGoup> groups) {
		n3a2MetaGroups = groups;
	}

	/** The user's guess-you-like videos of the last media package a page asked for. */
	public void setLikeListByMediaAssets(ArrayList<UserRecommendV2Item> list) {
		likeList = list;
	}

	/** The user's play records of the last media package a page asked for. */
	public void setPlaylistByMediaAssets(ArrayList<CollectListItem> list) {
		playList = list;
	}

	/** The live (time-shift) media package's data, as start-up or a shared live stream fetched it. */
	public void setTimeshiftAssetsInfo(MediaAssetsInfo info) {
		timeshiftAssetsInfo = info;
	}

	/** The media mode a video's corner mark names, as the pages show it ("" for none). */
	public String getMediaModeString(String mark) {
		return mark == null ? "" : mark;
	}

	/** The episode of a list whose number is index, or null. */
	public VideoIndex getCurrentVideoIndex(List<VideoIndex> list, int index) {
		if (list != null) {
			for (VideoIndex videoIndex : list) {
				if (videoIndex != null && videoIndex.index == index) {
					return videoIndex;
				}
			}
		}
		return null;
	}

	/** A quality's name as the player shows it (LOW, STD, HD, SD, 4K); an unknown one as it is. */
	public String getVideoQualityValue(String quality) {
		if (quality == null) {
			return "";
		}
		switch (quality.toUpperCase()) {
			case "LOW":
				return "流畅";
			case "STD":
				return "标清";
			case "HD":
				return "高清";
			case "SD":
				return "超清";
			case "4K":
				return "4K";
			default:
				return quality;
		}
	}

	/** The episode part of the player's title (the episode's name); "" for a video of one episode. */
	public String getVodTitle(PlayerIntentParams params) {
		if (params == null || params.nns_mediaIndexList == null || params.nns_mediaIndexList.size() <= 1
				|| params.subfix_title == null) {
			return "";
		}
		return params.subfix_title;
	}

	/** Whether the player goes on to the video the server names when one ends (媒资间连播): no setting turns it off. */
	public boolean isMediasConPlayEnable() {
		return true;
	}

	/** Whether the episodes are listed last first (index_order "desc"). */
	public boolean isReverseOrder(String indexOrder) {
		return "desc".equals(indexOrder);
	}

	/** Whether an episode's preview type ("3" or "4") marks a short film, which plays by its index id. */
	public boolean isShortFilm(String previewType) {
		return "3".equals(previewType) || "4".equals(previewType);
	}

	/** The live channels' media package: the package of the menu item that opens the live (time-shift) page. */
	public String getLivePackageId() {
		return DialogActivity.getMediaAssetId("m_open_tstv_page");
	}
}
