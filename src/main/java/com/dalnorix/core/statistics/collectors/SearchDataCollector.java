/*
 * Collects search request data (action, keyword, page, limit, position and a category field) into
 * one ReportSearch record shared by all callers through a single instance. Each setter overwrites
 * one field of that record. reportServer labels it "search", validates it with testReportData, and
 * starts the upload task only when the data passes.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseDataCollector;
import com.dalnorix.core.statistics.data.personal.ReportSearch;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

public class SearchDataCollector extends BaseDataCollector {

	private String TAG = "SearchDataCollector";
	private ReportSearch mrs = null;

	private SearchDataCollector() {
		mrs = new ReportSearch();
	}

	public static SearchDataCollector getInstance() {
		return SearchDataCollectorHolder.collector;
	}

	@Override
	public HandleReport getHandleReport() {
		return null;
	}

	@Override
	public void reportServer() {
		if (mrs == null) {
			Logger.e(TAG, "上报数据为空");
			return;
		}

		// The search entrance and search recommend collectors use the same "search" label, so all
		// three report under one category.
		boolean normal = testReportData(completeReport(mrs, "search"));

		if (normal) {
			Logger.i(TAG, "search：开启数据上报任务");
			startTask();
		} else {
			Logger.i(TAG, "search:json数据错误");
		}

		return;

	}

	// public API
	/**
	 * enter or leave
	 * 
	 * @param act
	 */
	public void setAct(String act) {
		this.mrs.setAct(act);
	}

	/**
	 * 搜索关键字
	 * 
	 * @param keyword
	 */
	public void setKeyWord(String keyword) {
		this.mrs.setKeyword(keyword);
	}

	/**
	 * 请求条数
	 * 
	 * @param limit
	 */
	public void setLimit(String limit) {
		this.mrs.setLimit(limit);
	}

	/**
	 * 页码
	 * 
	 * @param page
	 */
	public void setPage(String page) {
		this.mrs.setPage(page);
	}

	/**
	 * 点位信息
	 * 
	 * @param pos
	 */
	public void setPos(String pos) {
		this.mrs.setPos(pos);
	}

	/**
	 * 这个字段在REQUEST_HOT_TAG_LIST情况下，对应的是tagTpe 在REQUEST_FILTER情况下对应的是
	 * filterUrl
	 * 
	 * @param sndlvl_id
	 */
	public void setSndlvl_id(String sndlvl_id) {
		// Stored as given whichever request kind supplied it; nothing here records which meaning
		// applies.
		this.mrs.setSndlvl_id(sndlvl_id);
	}

	private static class SearchDataCollectorHolder {
		public static final SearchDataCollector collector = new SearchDataCollector();
	}
}
