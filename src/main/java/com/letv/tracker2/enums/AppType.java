/*
 * Lists app types, each with a string id. isExsited checks a raw string against every id, so
 * callers can validate input before using it.
 */
package com.letv.tracker2.enums;

public enum AppType {
	LeShop("LeShop"), LetvUltimate("LetvUltimateed"), LePhoneDLNA(
			"LePhoneDLNA"), Weibo("Weibo"), WPS("WPS"), WPSOffice("WPSOffice"), Letv(
			"Letv"), LeShot("LeShot"), BaiduInput("BaiduInput"), LeSearch(
			"LeSearch"), WoUnicom("UnicomWo"), WoStore("WoStore"), UnicomClient(
			"UnicomClient"), Wo116114("Wo116114"), ZhuoMian("ZhuoMian"), ChaoJiZhiBo(
			"ChaoJiZhiBo"), WhatsLIVE("WhatsLIVE"), LEHAI("LEHAI"), LeTing(
			"LeTing"), Lesports("Lesports"), LePlay("LePlay"), LeSportsTV(
			"LeSportsTV"), LetvDpkk("LetvDpkk"), LetvTvControl(
			"LetvTvControl"), LetvGameSDK("LetvGameSDK"), SuperVideo(
			"SuperVideo"),IfaceBrowser("IfaceBrowser"),Dianshijia("Dianshijia"),
			
			LeTvStore("LeTvStore"),
			LesportsUltimateed("LesportsUltimateed"),
			
			/**
			 * This id differs from the constant name, so name() cannot stand in for getAppId().
			 */
			Lemall("Lemall-android"),
			ZhangYuTV("ZhangYuTV"),
			FengYunZhiBo("FengYunZhiBo"),
			Leski("Leski"),
			
			LesportsGCSDK("LesportsGCSDK"),
			LesportsLotteryAndroid("LesportsLotteryAndroid"),
			LesportsMallSDKAndroid("LesportsMallSDKAndroid");

	private String appId;

	private AppType(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	/**
	 * Scans values() in declaration order with an exact, case-sensitive match. A null argument
	 * returns false, because every id is a non-null literal and equals(null) is false. Adding a
	 * constant makes its id valid here automatically.
	 */
	public static boolean isExsited(String value) {
		for (AppType appType : values()) {
			if (appType.getAppId().equals(value)) {
				return true;
			}
		}
		return false;
	}
}
