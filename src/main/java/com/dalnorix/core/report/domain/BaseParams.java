/*
 * Abstract base for report payloads: it stores which report type an object belongs to, supplies an
 * empty multipart entity for subclasses to fill, and requires an updateData hook for refreshing
 * values before sending.
 */
package com.dalnorix.core.report.domain;

import com.dalnorix.core.report.enums.ReportEnum;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * 服务器管理上报数据实体使用BaseParams
 * 
 */
public abstract class BaseParams {

	private ReportEnum reportEnum;

	/**
	 * Builds a new, empty entity on every call so that subclasses adding parts start from nothing
	 * each time.
	 */
	public HttpEntity getEntity() {

		return new MultipartEntity();
	}

	public ReportEnum getReportEnum() {
		return reportEnum;
	}

	public void setReportEnum(ReportEnum reportEnum) {
		this.reportEnum = reportEnum;
	}

	public abstract void updateData();

}
