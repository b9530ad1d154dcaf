/*
 * Collects error reports in a singleton that keeps one ReportErrorV2. setEcode, setEdetail and
 * setBid write into that object, and setAct keeps the action for completeReport. reportServer
 * uploads the built report only when testReportData accepts it.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseDataCollectorJsonV2;
import com.dalnorix.core.statistics.data.personal.ReportErrorV2;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

/**
 * Class description：错误数据接口
 * 
 * 
 */
public class ErrorDataCollectorV2 extends BaseDataCollectorJsonV2 {

	String act = "";

	private ErrorDataCollectorV2() {
		mre = new ReportErrorV2();
	}

	private static class ErrorCollectorHolder {
		/**
		 * Created the first time getInstance touches this holder class.
		 */
		public static ErrorDataCollectorV2 collector = new ErrorDataCollectorV2();
	}

	public static ErrorDataCollectorV2 getInstance() {

		return ErrorCollectorHolder.collector;
	}

	private String TAG = "ErrorDataCollectorV2";

	private ReportErrorV2 mre = null;

	
	public void setAct(String act) {
		this.act = act;
	}

	public void setEcode(String ecode) {
		mre.setEcode(ecode);
	}

	public void setEdetail(String edetail) {
		mre.setEdetail(edetail);
	}

	public void setBid(String bid) {
		mre.setBid(bid);
	}

	@Override
	public void reportServer() {
		if (mre == null) {
			Logger.e(TAG, "上报数据为空");
			return;
		}

		// The third argument is empty, so only the object and act are passed.
		if (testReportData((completeReport(mre,act,"")))) {
			Logger.i(TAG, "error：开启数据上报任务");
			startTask();
		} else {
			Logger.i(TAG, "error:json数据错误不上报");
		}
	}

	@Override
	public HandleReport getHandleReport() {
		return null;
	}
}
