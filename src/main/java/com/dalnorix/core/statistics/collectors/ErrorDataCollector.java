/*
 * Collects error reports, namely the error, its time and its detail, in one ReportError record
 * owned by a lazily created singleton. reportServer() completes the record as type "error", checks
 * it with testReportData, and starts the upload task only if the check passes, logging the outcome
 * either way.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseDataCollector;
import com.dalnorix.core.statistics.data.common.ReportCommonData;
import com.dalnorix.core.statistics.data.personal.ReportError;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

/**
 * 注释：错误统计
 */
public class ErrorDataCollector extends BaseDataCollector {
	private String TAG = "ErrorDataCollector";
	private ReportError mre = null;

	public static ErrorDataCollector getInstance() {
		return ErrorCollectorHolder.collector;
	}

	private static class ErrorCollectorHolder {
		/**
		 * The instance is created when the holder class initializes on the first getInstance()
		 * call, and nothing else in the shown code assigns this field.
		 */
		public static ErrorDataCollector collector = new ErrorDataCollector();
	}

	private ErrorDataCollector() {
		mre = new ReportError();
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
			ReportCommonData data = completeReport(mre, "error");
			if (testReportData(data)) {
				Logger.i(TAG, "error：开启数据上报任务");
				startTask();
			} else {
				Logger.i(TAG, "error:json数据错误不上报");
			}
		}
	}

	/***
	 * set方法
	 */
	public void setError(String str) {
		this.mre.setError(str);
	}

	/**
	 * The time is taken as a string, so its format is whatever the caller supplies.
	 */
	public void setError_time(String str) {
		this.mre.setError_time(str);
	}

	public void setError_detail(String str) {
		this.mre.setError_detail(str);
	}

}
