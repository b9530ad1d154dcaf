/*
 * Holds the Context, a ReportEnum and a BaseParams for one kind of report, and turns the params
 * into JSON with Gson. Subclasses fill params and the enum in their constructors.
 */
package com.dalnorix.core.report.controller.handle;

import android.content.Context;

import com.google.gson.Gson;
import com.dalnorix.core.report.domain.BaseParams;
import com.dalnorix.core.report.enums.ReportEnum;

public class BaseReportHandle
{
	protected Context mContext = null;
	public ReportEnum mReportEnum = null;
	protected BaseParams params = null;
	
	public BaseReportHandle(Context context) {
		mContext = context;
	}
	
	/**
	 * 获取json字符串
	 *
	 * @return
	 */
	public final String getJsonString()
	{
		Gson gson = new Gson();
		// getParams is overridable, so a subclass can rework its data (VideoReportHandle merges
		// buffer entries) before updateData runs and Gson serializes the object.
		BaseParams params = getParams();
		params.updateData();
		return gson.toJson(params);
	}
	
	public BaseParams getParams() {
		return params;
	}
	
	/**
	 * 获取 Report 枚举
	 *
	 * @return
	 */
	public ReportEnum getReportEnum()
	{
		return mReportEnum;
	}
	
	/**
	 * 设置 Report 枚举
	 *
	 * @param reportEnum
	 */
	public void setReportEnum(ReportEnum reportEnum)
	{
		this.mReportEnum = reportEnum;
	}
}
