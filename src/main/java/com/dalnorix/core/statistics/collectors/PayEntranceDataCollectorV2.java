/*
 * Collects payment entry data with the same fields and flow as the payment action collector, but
 * in its own singleton with its own ReportPayV2. Setters write into that object, setAct keeps the
 * action, and reportServer uploads only when testReportData accepts the completeReport result.
 * clean resets the report object between reports.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseDataCollectorJsonV2;
import com.dalnorix.core.statistics.data.personal.ReportPayV2;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

/**
 * Class description：
 * 通配版本
 * 
 */
public class PayEntranceDataCollectorV2 extends BaseDataCollectorJsonV2 {
	String act = "";

	private PayEntranceDataCollectorV2() {
		mrs = new ReportPayV2();
	}

	/**
	 * This holder is private and nested, so its name does not clash with the one in
	 * PayActionDataCollectorV2.
	 */
	private static class PayActionDataCollectorHolder {
		public static final PayEntranceDataCollectorV2 collector = new PayEntranceDataCollectorV2();
	}

	public static PayEntranceDataCollectorV2 getInstance() {

		return PayActionDataCollectorHolder.collector;
	}

	private String TAG = "SearchEntranceDataCollector";

	private ReportPayV2 mrs = null;

	
	public void setAct(String act) {
		this.act = act;
	}

	public void setBid(String bid) {
		mrs.setBid(bid);
	}

	public void setType(String type) {
		mrs.setType(type);
	}

	public void setOplid(String oplid) {
		mrs.setOplid(oplid);
	}

	public void setBg_uuid(String bg_uuid) {
		mrs.setBg_uuid(bg_uuid);
	}

	public void setCpage(String cpage) {
		mrs.setCpage(cpage);
	}

	public void setDuration(String duration) {
		mrs.setDuration(duration);
	}

	public void setLpage(String lpage) {
		mrs.setLpage(lpage);
	}

	public void setSoplid(String soplid) {
		mrs.setSoplid(soplid);
	}

	public void setParam(String param) {
		mrs.setParam(param);
	}

	public void setPch(String pch) {
		mrs.setPch(pch);
	}

	public void setPlid(String plid) {
		mrs.setPlid(plid);
	}

	public void setSuccess(String success) {
		mrs.setSuccess(success);
	}

	public void setVipid(String vipid) {
		mrs.setVipid(vipid);
	}

	@Override
	public void reportServer() {
		if (mrs == null) {
			Logger.e(TAG, "上报数据为空");
			return;
		}

		// The third argument is empty.
		if (testReportData(completeReport(mrs, act, ""))) {
			Logger.i(TAG, "search：开启数据上报任务");
			startTask();
		} else {
			Logger.i(TAG, "search:json数据错误");
		}
	}

	@Override
	public HandleReport getHandleReport() {
		return null;
	}

	// 清除信息
	public void clean() {
		// Resets only the report object. act is left as it was.
		mrs.clean();
	}
}
