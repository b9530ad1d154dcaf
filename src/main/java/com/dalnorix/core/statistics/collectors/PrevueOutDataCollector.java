/*
 * Collects an action, a clip id and a duration into one ReportOutPrevue record owned by a single
 * shared instance. Setters write straight into that record. reportServer then completes it with
 * the "wishlist" label, validates the result with testReportData, and starts the base upload task
 * only on success.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseDataCollector;
import com.dalnorix.core.statistics.data.personal.ReportOutPrevue;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

public class PrevueOutDataCollector extends BaseDataCollector {

	private String TAG = "PrevueOutDataCollector";
	private ReportOutPrevue mrs = null;

	private PrevueOutDataCollector() {
		mrs = new ReportOutPrevue();
	}

	public static PrevueOutDataCollector getInstance() {
		return PrevueOutDataCollectorHolder.collector;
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

		boolean normal = testReportData(completeReport(mrs, "wishlist"));

		if (normal) {
			Logger.i(TAG, "wishlist：开启数据上报任务");
			startTask();
		} else {
			Logger.i(TAG, "wishlist:json数据错误");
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
	 * 预告片标识
	 * 
	 * @param clip_id
	 */
	public void setClip_Id(String clip_id) {
		this.mrs.setClip_id(clip_id);
	}

	/**
	 * 预观看时间
	 * 
	 * @param duration
	 */
	public void setDuration(String duration) {
		this.mrs.setDuration(duration);
	}

	/**
	 * The holder class is initialised on the first getInstance call, so the JVM builds the one
	 * instance lazily and only once, without explicit locking.
	 */
	private static class PrevueOutDataCollectorHolder {
		public static final PrevueOutDataCollector collector = new PrevueOutDataCollector();
	}
}
