/*
 * Collects API call statistics in one ReportApi record owned by a lazily created singleton. The
 * setters fill the record's number and parameter fields. reportServer() passes the record with
 * type "api" to completeReport, checks the result with testReportData, and starts the upload task
 * only when that check passes, logging either outcome.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseDataCollector;
import com.dalnorix.core.statistics.data.common.ReportCommonData;
import com.dalnorix.core.statistics.data.personal.ReportApi;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

/**
 * 注释：Api调用统计
 */
public class ApiDataCollector extends BaseDataCollector {
	private String TAG = "ApiDataCollector";
	private ReportApi mra = null;

	public static ApiDataCollector getInstance() {
		return ApiCollectorHolder.collector;
	}

	/**
	 * The holder class defers construction until the first getInstance() call, and class
	 * initialization makes that creation thread-safe without locking.
	 */
	private static class ApiCollectorHolder {
		public static final ApiDataCollector collector = new ApiDataCollector();
	}

	private ApiDataCollector() {
		this.mra = new ReportApi();
	}

	@Override
	public HandleReport getHandleReport() {
		return null;
	}

	/** 和服务器交互数据转换成json */
	public void reportServer() {
		if (mra == null) {
			Logger.e(TAG, "上报数据为空");
		} else {
			ReportCommonData data = completeReport(mra, "api");
			if (testReportData(data)) {
				Logger.i(TAG, "api:" + "数据上报");
				startTask();
			} else {
				Logger.i(TAG, "api：json数据错误不上报");
			}
		}
	}

	/***
	 * set方法
	 */
	public void setApi_Number(String str) {
		this.mra.setApi_number(str);
	}

	public void setApi_Param(String str) {
		this.mra.setApi_param(str);
	}
}
