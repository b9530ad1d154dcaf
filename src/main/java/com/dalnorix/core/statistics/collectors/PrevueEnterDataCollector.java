/*
 * Collects wishlist entry data into one shared ReportEnterPrevue record and hands it to the base
 * collector for sending. Callers fill the record through setAct and setSndlvl_id, then call
 * reportServer. That method completes the record under the "wishlist" label, checks it, and starts
 * the upload task only when the check passes.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseDataCollector;
import com.dalnorix.core.statistics.data.personal.ReportEnterPrevue;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

public class PrevueEnterDataCollector extends BaseDataCollector {

	private String TAG = "PrevueEnterDataCollector";
	private ReportEnterPrevue mrs = null;

	private PrevueEnterDataCollector() {
		mrs = new ReportEnterPrevue();
	}

	public static PrevueEnterDataCollector getInstance() {
		return PrevueEnterDataCollectorHolder.collector;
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

		// The result of testReportData decides whether startTask runs. A failed check only logs,
		// and the record keeps its values because nothing in this class clears it.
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
	 * enter or leave
	 * 
	 * @param act
	 */
	public void setAct(String act) {
		this.mrs.setAct(act);
	}

	/**
	 * 频道id
	 * 
	 * 
	 * @param sndlvl_id
	 */
	public void setSndlvl_id(String sndlvl_id) {
		this.mrs.setSndlvl_id(sndlvl_id);
	}

	private static class PrevueEnterDataCollectorHolder {
		public static final PrevueEnterDataCollector collector = new PrevueEnterDataCollector();
	}
}
