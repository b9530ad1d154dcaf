/*
 * Builds the request for one page of a tag's content: after the shared base keys it adds tagId,
 * the page number pn and a fixed pc of 60 items per page.
 */
package com.cyvenor.tv.pianku.http.request;

/**
 * 标签进入二级页请求参数
 * 
 */
public class TagPageRequestParams extends BaseRequestParams {
	/**
	 * A separate field from the base class's private one of the same type.
	 */
	private com.cyvenor.tv.base.network.RequestParams mParameter;
	private static final String KEY_TAG_ID = "tagId";
	public static final String KEY_PC = "pc";
	public static final String KEY_PN = "pn";
	private int mTagId;
	private int mPn;
	/**
	 * Public; PiankuPresenter's applyFilter sends the same value, 60, as pc.
	 */
	public static final int PRE_PAGE_COUNT = 60;

	/**
	 * @param tagId 标签Id
	 * @param pn 页码
	 */
	public TagPageRequestParams(int tagId, int pn) {
		mTagId = tagId;
		mPn = pn;
	}

	@Override
	public com.cyvenor.tv.base.network.RequestParams combineParams() {
		mParameter = super.combineParams();
		mParameter.put(KEY_TAG_ID, mTagId);
		mParameter.put(KEY_PN, mPn);
		mParameter.put(KEY_PC, PRE_PAGE_COUNT);
		return mParameter;
	}
}
