/*
 * Collects device statistics in one ReportDevice record owned by a lazily created singleton, where
 * only the card number can be set. reportServer() completes the record as type "device", checks it
 * with testReportData, and starts the upload task only if the check passes, logging either result.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseDataCollector;
import com.dalnorix.core.statistics.data.common.ReportCommonData;
import com.dalnorix.core.statistics.data.personal.ReportDevice;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

/**
 * 注释：设备统计
 */
public class DeviceDataCollector extends BaseDataCollector {
	private String TAG = "DeviceDataCollector";
	private ReportDevice mrd = null;

	public static DeviceDataCollector getInstance() {
		return DeviceCollectorHolder.collector;
	}

	/**
	 * The holder delays construction until getInstance() is first called, with thread safety
	 * provided by class initialization.
	 */
	private static class DeviceCollectorHolder {
		public static final DeviceDataCollector collector = new DeviceDataCollector();
	}

	private DeviceDataCollector() {
		mrd = new ReportDevice();
	}

	@Override
	public HandleReport getHandleReport() {
		return null;
	}

	/** 和服务器交互数据转换成json */
	public void reportServer() {
		if (mrd == null) {
			Logger.e(TAG, "上报数据为空");
		} else {
			ReportCommonData data = completeReport(mrd, "device");
			if (testReportData(data)) {
				Logger.i(TAG, "device：开启数据上报任务");
				startTask();
			} else {
				Logger.i(TAG, "device:json数据错误不上报");
			}
		}
	}


	/**
	 * Sets the card number on the one record shared by every caller of getInstance().
	 */
	public void setCard_No(String str) {
		this.mrd.setCard_no(str);
	}
}
