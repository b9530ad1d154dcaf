/*
 * Collects entrance statistics, an entrance number and its parameter, in one ReportEntrance record
 * held by a lazily created singleton. reportServer() completes the record as type "entrance",
 * checks it with testReportData, and starts the upload task only when the check passes, otherwise
 * logging that the data was rejected.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseDataCollector;
import com.dalnorix.core.statistics.data.common.ReportCommonData;
import com.dalnorix.core.statistics.data.personal.ReportEntrance;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

/**
 * 注释：入口统计
 */
public class EntranceDataCollector extends BaseDataCollector {
	private String TAG = "EntranceDataCollector";
	private ReportEntrance mre = null;

	public static EntranceDataCollector getInstance() {
		return EntranceCollectorHolder.collector;
	}

	/**
	 * The holder idiom builds the instance on the first getInstance() call, and class
	 * initialization makes that thread-safe.
	 */
	private static class EntranceCollectorHolder {
		public static final EntranceDataCollector collector = new EntranceDataCollector();
	}

	private EntranceDataCollector() {
		mre = new ReportEntrance();
	}

	@Override
	public HandleReport getHandleReport() {
		return null;
	}

	/** 和服务器交互数据转换成json */
	public void reportServer() {
		if (mre == null) {
			Logger.e(TAG, "上报数据为空");
		} else {
			ReportCommonData data = completeReport(mre, "entrance");
			if (testReportData(data)) {
				Logger.i(TAG, "entrance：开启数据上报任务");
				startTask();
			} else {
				Logger.i(TAG, "entrance:json数据错误不上报");
			}
		}
	}

	/***
	 * set方法
	 */
	public void setEntrance_Number(String str) {
		// Both setters write into the single shared record, so callers on different paths change
		// the same entrance data.
		this.mre.setEntrance_number(str);
	}

	public void setEntrance_Param(String str) {
		this.mre.setEntrance_param(str);
	}
}
