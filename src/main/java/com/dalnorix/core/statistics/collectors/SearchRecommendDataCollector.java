/*
 * Collects search recommendation data (action, id, name and a type) into one ReportSearchRecommend
 * record held by a singleton. Setters write directly into that record. reportServer labels it
 * "search", runs testReportData, and starts the base upload task only when the check returns true.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseDataCollector;
import com.dalnorix.core.statistics.data.personal.ReportSearchRecommend;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

public class SearchRecommendDataCollector extends BaseDataCollector {

	private String TAG = "SearchEntranceDataCollector";
	private ReportSearchRecommend mrs = null;

	private SearchRecommendDataCollector() {
		mrs = new ReportSearchRecommend();
	}

	public static SearchRecommendDataCollector getInstance() {
		return SearchRecommendDataCollectorHolder.collector;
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
	 * id
	 * 
	 * @param id
	 */
	public void setId(String id) {
		this.mrs.setId(id);
	}

	/**
	 * title
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.mrs.setName(name);
	}

	/**
	 * to detail not to detail
	 * 
	 * @param type
	 */
	public void setType(String type) {
		this.mrs.setType(type);
	}

	/**
	 * The holder class defers creating the instance until the first getInstance call, and class
	 * initialisation ensures that creation happens only once.
	 */
	private static class SearchRecommendDataCollectorHolder {
		public static final SearchRecommendDataCollector collector = new SearchRecommendDataCollector();
	}
}
