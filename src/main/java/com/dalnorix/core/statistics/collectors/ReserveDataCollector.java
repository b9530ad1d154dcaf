/*
 * Collects reservation data (channel id, payment time and subscription type) in one ReportReserve
 * record held by a lazily built singleton. reportServer completes the record with the "reserve"
 * label and runs testReportData on the result. It starts the base upload task only if the check
 * passes; a failure is logged and nothing is sent.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseDataCollector;
import com.dalnorix.core.statistics.data.personal.ReportReserve;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

public class ReserveDataCollector extends BaseDataCollector {
	private static ReserveDataCollector reserve = null;

	private String TAG = "ReserveDataCollector";
	private ReportReserve mrr = null;

	private ReserveDataCollector() {
		mrr = new ReportReserve();
	}

	public static ReserveDataCollector getInstance() {
		return ReserveDataCollectorHolder.collector;
	}

	@Override
	public HandleReport getHandleReport() {
		return null;
	}

	@Override
	public void reportServer() {
		if (mrr == null) {
			Logger.e(TAG, "上报数据为空");
			return;
		}

		boolean normal = testReportData(completeReport(mrr, "reserve"));

		if (normal) {
			Logger.i(TAG, "reserve：开启数据上报任务");
			startTask();
		} else {
			Logger.i(TAG, "reserve:json数据错误不上报");
		}

		return;

	}

	// public API
	/**
	 * 频道id
	 * 
	 * @param channel_id
	 */
	public void setChannel_Id(String channel_id) {
		this.mrr.setChannel_id(channel_id);
	}

	/**
	 * 支付时间
	 * 
	 * @param pay_time
	 */
	public void setPay_Time(String pay_time) {
		this.mrr.setPay_time(pay_time);
	}

	/**
	 * 订阅类型 缺省即为普通订阅，1为付费订阅
	 * 
	 * @param subscribe_type
	 */
	public void setSubscribe_type(String subscribe_type) {
		// The string is stored as given; nothing here limits it to the unset or "1" cases.
		this.mrr.setSubscribe_type(subscribe_type);
	}

	private static class ReserveDataCollectorHolder {
		public static final ReserveDataCollector collector = new ReserveDataCollector();
	}
}
