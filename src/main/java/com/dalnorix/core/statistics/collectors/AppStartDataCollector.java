/*
 * Reports app start statistics through a lazily created singleton that owns one
 * ReportAppStartOrExit record. reportServer() completes the record as type "app" and starts the
 * upload task only when testReportData accepts it, logging nothing in either case.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseDataCollector;
import com.dalnorix.core.statistics.data.common.ReportCommonData;
import com.dalnorix.core.statistics.data.personal.ReportAppStartOrExit;
import com.dalnorix.core.statistics.reporter.HandleReport;

/**
 * 注释：应用启动统计
 */
public class AppStartDataCollector extends BaseDataCollector {
	private String TAG = "AppStartDataCollector";
	private ReportAppStartOrExit mras = null;

	public static AppStartDataCollector getInstance() {
		return AppCollectorHolder.collector;
	}

	/**
	 * The instance is built on the first getInstance() call, and class initialization makes that
	 * creation thread-safe.
	 */
	private static class AppCollectorHolder {
		public static final AppStartDataCollector collector = new AppStartDataCollector();
	}

	private AppStartDataCollector() {
		mras = new ReportAppStartOrExit();
	}

	@Override
	public HandleReport getHandleReport() {
		return null;
	}

	/** 和服务器交互数据转换成json */
	public void reportServer() {

		if (mras != null) {
			ReportCommonData data = completeReport(mras, "app");
			if (testReportData(data)) {
				startTask();
			}
		}
	}

	/***
	 * set方法
	 */
	public void setStart_Type(String str) {

	}

}
