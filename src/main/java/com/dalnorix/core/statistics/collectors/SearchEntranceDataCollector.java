/*
 * Collects search entrance events, an action and a type, in one ReportSearchEntrance record owned
 * by the single shared instance. reportServer completes it with the "search" label and starts the
 * upload task when testReportData accepts it; otherwise it only logs.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseDataCollector;
import com.dalnorix.core.statistics.data.personal.ReportSearchEntrance;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

public class SearchEntranceDataCollector extends BaseDataCollector {

	private String TAG = "SearchEntranceDataCollector";
	private ReportSearchEntrance mrs = null;

	private SearchEntranceDataCollector() {
		mrs = new ReportSearchEntrance();
	}

	public static SearchEntranceDataCollector getInstance() {
		return SearchEntranceDataCollectorHolder.collector;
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

		// Nothing in this class clears the record after reporting, so any field not set again
		// keeps its earlier value here.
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
	 * type
	 * 
	 * @param type
	 */
	public void setType(String type) {
		this.mrs.setType(type);
	}

	private static class SearchEntranceDataCollectorHolder {
		public static final SearchEntranceDataCollector collector = new SearchEntranceDataCollector();
	}
}
