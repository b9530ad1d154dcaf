/*
 * Serializable record of one video's details, held in public mutable fields: names, people, times,
 * scores, image URLs, episode, actor and director lists, and billing, charge, trial and coupon
 * flags. It implements Cloneable without overriding clone, so Object.clone, when reached, makes a
 * shallow copy in which the three ArrayList fields are shared with the original. toString builds a
 * bracketed summary of part of the fields.
 */
package com.dalnorix.core.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoInfo implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	public String videoId;
	public int videoType;
	public String name;
	public String area;
	public String actor;
	public String director;
	public String showTime;
	public String timeLen;
	public String desc;
	public String kind;
	public int point;
	public int uiStyle;
	public int scoreTimes;
	public String imgNormalUrl;
	public String imgBigUrl;
	public String imgSmallUrl;
	public int indexCount;
	public int indexCurrent;
	public String packageId;
	public String categoryId;
	/**
	 * These three start at 0 explicitly; every other int field here also gets Java's default of 0.
	 */
	public int tsLimitMin = 0;
	public int tsLimitMax = 0;
	public int tsDefaultPos = 0;
	public int index_num;
	public String film_name;
	public int billing = 0;
	/**
	 * None of the three lists is created here, so each stays null until a caller assigns one.
	 */
	public ArrayList<VideoIndex> indexList;
	public ArrayList<VideoRoleInfo> actorList;
	public ArrayList<VideoRoleInfo> directorList;
	public String corner_mark;
	public String corner_mark_img_url;
	public String imgHUrl;
	public String imgVUrl;
	public String import_id;
	public String huawei_cid;
	public String serial_id;
	public String special_id;
	/**
	 * Starts false, as Java's boolean default.
	 */
	public boolean isfrom_special;
	public String vip_id;
	public int view_type;
	public int asset_type;
	public String index_ui_type;
	public String definition;
	public String is_charge;
	public String is_recommend;
	public String is_trylook;
	public int coupon_count;
	public boolean is_useCoupon;
	public int play_count;

	/**
	 * A null string or list prints as null. A set list prints through ArrayList's own toString,
	 * which formats each element with that element's toString.
	 */
	@Override
	public String toString() {
		// indexCurrent, index_num, billing, corner_mark and the fields below it are not printed.
		return "VideoInfo ["
				+ "videoId="
				+ videoId
				+ ", videoType="
				+ videoType
				+ ", name="
				+ name
				+ ", area="
				+ area
				+ ", actor="
				+ actor
				+ ", director="
				+ director
				+ ", showTime="
				+ showTime
				+ ", timeLen="
				+ timeLen
				+ ", desc="
				+ desc
				+ ", kind="
				+ kind
				+ ", point="
				+ point
				+ ", uiStyle="
				+ uiStyle
				+ ", scoreTimes="
				+ scoreTimes
				+ ", imgNormalUrl="
				+ imgNormalUrl
				+ ", imgBigUrl="
				+ imgBigUrl
				+ ", imgSmallUrl="
				+ imgSmallUrl
				+ ", indexCount="
				+ indexCount
				+ ", packageId="
				+ packageId
				+ ", categoryId="
				+ categoryId
				+ ", tsLimitMin="
				+ tsLimitMin
				+ ", tsLimitMax="
				+ tsLimitMax
				+ ", tsDefaultPos="
				+ tsDefaultPos
				+ ", film_name="
				+ film_name
				+ ", indexList="
				+ indexList
				+ ", actorList="
				+ actorList
				+ ", directorList=" + directorList;
	}
}
