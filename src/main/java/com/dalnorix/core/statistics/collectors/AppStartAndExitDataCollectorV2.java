/*
 * Collects app start and exit events in a singleton that keeps one ReportAppStartOrExitV2 for its
 * whole life. Callers fill it through setBid and setType, store the action with setAct, then call
 * reportServer. reportServer builds the report with completeReport and starts the upload only if
 * testReportData accepts it. A HandleReport set through setHandleAppExit goes to the base class
 * through getHandleReport.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseDataCollectorJsonV2;
import com.dalnorix.core.statistics.data.common.ReportCommonDataJsonV2;
import com.dalnorix.core.statistics.data.personal.ReportAppStartOrExitV2;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

/**
* Class description：应用App
* 
* 
*/
public class AppStartAndExitDataCollectorV2 extends BaseDataCollectorJsonV2 {
	String act = "";

	private AppStartAndExitDataCollectorV2 () {
		// The `= null` initializer on mras runs before this body, so this assignment wins and the
		// report object exists from construction on.
		mras = new ReportAppStartOrExitV2();
	}
	
	private static class AppCollectorHolder {
		public static final AppStartAndExitDataCollectorV2 collector = new AppStartAndExitDataCollectorV2();
	}

	public static AppStartAndExitDataCollectorV2 getInstance() {
		
		return AppCollectorHolder.collector;
	}

	private String TAG = "AppStartAndExitDataCollectorV2";

	private ReportAppStartOrExitV2 mras = null;

	private HandleReport mhandleexit = null;
	public void setAct(String act) {
		this.act = act;
	}
	public void setBid(String bid) {
		mras.setBid(bid);
	}
	public void setType(String type) {
		mras.setType(type);
	}

	/**
	 * 获取json数据
	 */
	public ReportCommonDataJsonV2 getReportData() {
		// Builds a fresh report from the current fields each call, with an empty third argument.
		return completeReport(mras,act,"");

	}

	public void setHandleAppExit(HandleReport phandleexit) {
		this.mhandleexit = phandleexit;
	}

	@Override
	public void reportServer() {

		if (mras == null) {
			Logger.e(TAG, "上班数据为空");
			return;
		}
		
		if (testReportData(completeReport(mras,act,""))) {
			Logger.i(TAG, "app：开启数据上报任务");
			startTask();
		} else {
			Logger.i(TAG, "app：json数据错误不上报");
		}
	}

	@Override
	public HandleReport getHandleReport() {

		// Returns the handler from setHandleAppExit, or null if none was set.
		return mhandleexit != null ? mhandleexit : null;
	}
}
