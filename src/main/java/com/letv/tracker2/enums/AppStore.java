/*
 * Maps each app-store constant to the fixed string id that is reported for it, read through getId.
 * The constant name and its id often differ, for example Store360 carries "360", so callers must
 * send getId() rather than name().
 */
package com.letv.tracker2.enums;

/**
 * store ID of the store where the app is downloaded
 * 
 */
public enum AppStore {
	Store360("360"), Baidu("baidu"), Wandoujia("wandoujia"), Hiapk(
			"AndroidMarket"), Anzhi("anzhi"), GPlay("googleplay"), Zs91(
			"91zhushou"), AppMi("xiaomi"), AppMy("tencentyyb"), Appchina(
			"yingyonghui"), Gfan("jifeng"), Nduoa("Nduo"), MobileMM("mobileMM"), MarketEoe(
			"youyi"), StoreWo("woshangcheng"), Ggmark("3GAndroid"), Mumayi(
			"mumayi"), Apper163("163App"), MarketSogou("sogoumarket"), Sogoutools(
			"sogoutools"), Paojiao("paojiao"), Appcenter("taobao"), LenovoMM(
			"leStore"), Nearme("nearme"), Coolmart("coolmart"), Anzhuoapk(
			"gioneestore"), Hicloud("huawei"), Samsung("samsung"), Meizu(
			"meizu"), StoreVivo("vivo"), StoreHTC("htcstore"),

	LeEcoStore("leecostore"),

	;

	/**
	 * Set once in the constructor and never reassigned anywhere in this enum.
	 */
	private String storeId;

	private AppStore(String appStoreId) {
		storeId = appStoreId;
	}

	public String getId() {
		return storeId;
	}
}
