/*
 * Records the app exit type in one ReportAppExit held by a lazily created singleton.
 * reportServer() completes the record as type "app" and starts the upload task only when
 * testReportData accepts the result.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseDataCollector;
import com.dalnorix.core.statistics.data.common.ReportCommonData;
import com.dalnorix.core.statistics.data.personal.ReportAppExit;
import com.dalnorix.core.statistics.reporter.HandleReport;

/**
 * 注释：应用退出统计
 */
public class AppExitDataCollector extends BaseDataCollector {
	private String TAG = "AppExitDataCollector";
	private ReportAppExit mrae = null;

	public static AppExitDataCollector getInstance() {
		return AppExitCollectorHolder.collector;
	}

	private static class AppExitCollectorHolder {
		public static final AppExitDataCollector collector = new AppExitDataCollector();
	}

	private AppExitDataCollector() {
		mrae = new ReportAppExit();
	}

	@Override
	public HandleReport getHandleReport() {
		return null;
	}

	/** 和服务器交互数据转换成json */
	public void reportServer() {
		// A rejected record is dropped silently here, since neither branch logs anything.
		if (mrae != null) {
			ReportCommonData data = completeReport(mrae, "app");
			if (testReportData(data)) {
				startTask();
			}
		}
	}

	/***
	 * set方法
	 */
	public void setExit_Type(String str) {
		this.mrae.setExit_type(str);
	}

}
