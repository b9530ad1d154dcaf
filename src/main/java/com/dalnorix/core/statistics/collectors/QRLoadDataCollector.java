/*
 * Records a QR load step (action, duration, success flag and view/pay type) in one ReportQRLoad
 * record held by a singleton. Values set through the setters stay in the record. reportServer
 * completes it under the "charge" label and starts the upload with startTask only if
 * testReportData accepts the result; otherwise a log line is the sole effect.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseDataCollector;
import com.dalnorix.core.statistics.data.personal.ReportQRLoad;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

public class QRLoadDataCollector extends BaseDataCollector {

	private String TAG = "PrevueOutDataCollector";
	private ReportQRLoad mrs = null;

	private QRLoadDataCollector() {
		mrs = new ReportQRLoad();
	}

	public static QRLoadDataCollector getInstance() {
		return QRLoadDataCollectorHolder.collector;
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

		// QRPayDataCollector uses the same "charge" label, so both kinds of record are reported
		// under one category.
		boolean normal = testReportData(completeReport(mrs, "charge"));

		if (normal) {
			Logger.i(TAG, "charge：开启数据上报任务");
			startTask();
		} else {
			Logger.i(TAG, "charge:json数据错误");
		}

		return;

	}

	// public API
	/**
	 * 上报动作
	 * 
	 * @param act
	 */
	public void setAct(String act) {
		this.mrs.setAct(act);
	}

	/**
	 * 耗时
	 * 
	 * @param duration
	 */
	public void setDuration(String duration) {
		this.mrs.setDuration(duration);
	}

	/**
	 * 成功与否
	 * 
	 * @param is_success
	 */
	public void setIs_success(String is_success) {
		this.mrs.setIs_success(is_success);
	}

	/**
	 * view/pay
	 * 
	 * @param type
	 */
	public void setType(String type) {
		this.mrs.setType(type);
	}

	private static class QRLoadDataCollectorHolder {
		public static final QRLoadDataCollector collector = new QRLoadDataCollector();
	}
}
