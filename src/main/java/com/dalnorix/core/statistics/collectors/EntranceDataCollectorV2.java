/*
 * Collects entry events in a singleton that keeps one ReportEntranceV2. The aid, bid and params
 * setters write straight into that object, and setAct stores the action. reportServer checks the
 * completeReport result with testReportData and starts the upload task only if it passes.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseDataCollectorJsonV2;
import com.dalnorix.core.statistics.data.personal.ReportEntranceV2;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

/**
 * Class description：进入视频数据
 * 
 * 
 */
public class EntranceDataCollectorV2 extends BaseDataCollectorJsonV2{

	String act = "";

	private EntranceDataCollectorV2() {
		mre = new ReportEntranceV2();
	}

	private static class EntranceCollectorHolder {
		public static final EntranceDataCollectorV2 collector = new EntranceDataCollectorV2();
	}

	public static EntranceDataCollectorV2 getInstance() {

		return EntranceCollectorHolder.collector;
	}

	private String TAG = "EntranceDataCollectorV2";

	private ReportEntranceV2 mre = null;

	public void setAid(String aid) {
		mre.setAid(aid);
	}

	public void setBid(String bid) {
		mre.setBid(bid);
	}

	public void setParams(String params) {
		mre.setParams(params);
	}

	public void setAct(String act) {
		this.act = act;
	}

	@Override
	public void reportServer() {
		if (mre == null) {
			Logger.e(TAG, "上报数据为空");
			return;
		}

		// The third argument is always empty here.
		if (testReportData((completeReport(mre,act,"")))) {
			Logger.i(TAG, "entrance：开启数据上报任务");
			startTask();
		} else {
			Logger.i(TAG, "entrance:json数据错误不上报");
		}
	}

	@Override
	public HandleReport getHandleReport() {
		// No completion handler is supplied.
		return null;
	}

}
