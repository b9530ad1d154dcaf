/*
 * Gathers QR payment results (action, duration, success flag and payment type) into a ReportQRPay
 * record owned by the single shared instance. Callers set the fields, then call reportServer. It
 * passes the record with the "charge" label to completeReport and starts the upload task only when
 * testReportData returns true.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseDataCollector;
import com.dalnorix.core.statistics.data.personal.ReportQRPay;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

public class QRPayDataCollector extends BaseDataCollector {

	private String TAG = "PrevueOutDataCollector";
	private ReportQRPay mrs = null;

	private QRPayDataCollector() {
		mrs = new ReportQRPay();
	}

	public static QRPayDataCollector getInstance() {
		return QRPayDataCollectorHolder.collector;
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

		// A false check leaves the record untouched and only logs. A later reportServer call
		// checks the same values again unless setters have changed them.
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
	 * enter leave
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
	 * 是否成功
	 * 
	 * @param is_success
	 */
	public void setIs_success(String is_success) {
		this.mrs.setIs_success(is_success);
	}

	/**
	 * 支付类型
	 * 
	 * @param type
	 */
	public void setType(String type) {
		this.mrs.setType(type);
	}

	private static class QRPayDataCollectorHolder {
		public static final QRPayDataCollector collector = new QRPayDataCollector();
	}
}
