/*
 * Collects live playback data in a singleton that keeps one ReportVideoLiveCommonDataV2. Unlike
 * the other collectors here, it extends BaseDataCollector. The setters write into the report
 * object, and setAct keeps the action. reportServer builds the report, checks it with
 * testReportData and starts the upload task only on success.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseDataCollector;
import com.dalnorix.core.statistics.data.common.ReportVideoLiveCommonDataV2;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

/**
 * Class description：直播播放数据上报
 * 
 */
public class LivePlayDataCollectorV2 extends BaseDataCollector {

	String act = "";

	private LivePlayDataCollectorV2() {
		mre = new ReportVideoLiveCommonDataV2();
	}

	/**
	 * Holds the single instance, which the JVM creates on the first getInstance call.
	 */
	private static class EntranceCollectorHolder {
		public static final LivePlayDataCollectorV2 collector = new LivePlayDataCollectorV2();
	}

	public static LivePlayDataCollectorV2 getInstance() {

		return EntranceCollectorHolder.collector;
	}

	private String TAG = "LivePlayDataCollectorV2";

	private ReportVideoLiveCommonDataV2 mre = null;

	public void setAp(String ap) {
		mre.setAp(ap);
	}

	public void setBg_uuid(String bg_uuid) {
		mre.setBg_uuid(bg_uuid);
	}

	public void setCt(String ct) {
		mre.setCt(ct);
	}

	public void setSrcid(String srcid) {
		mre.setSrcid(srcid);
	}

	public void setEt(String et) {
		mre.setEt(et);
	}

	public void setIdx(String idx) {
		mre.setIdx(idx);
	}

	public void setPay(String pay) {
		mre.setPay(pay);
	}

	public void setPurl(String purl) {
		mre.setPurl(purl);
	}

	public void setPver(String pver) {
		mre.setPver(pver);
	}

	public void setTd(String td) {
		mre.setTd(td);
	}

	public void setTid(String tid) {
		mre.setTid(tid);
	}

	public void setUrl(String url) {
		mre.setUrl(url);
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

		// Calls the two-argument completeReport of BaseDataCollector. There is no third argument
		// as in the JSON V2 collectors.
		if (testReportData((completeReport(mre, act)))) {
			Logger.i(TAG, "entrance：开启数据上报任务");
			startTask();
		} else {
			Logger.i(TAG, "entrance:json数据错误不上报");
		}
	}

	@Override
	public HandleReport getHandleReport() {
		return null;
	}

	// 清除信息
	public void clean() {
		// Clears through the report object. act is left as it was.
		mre.clean();
	}

}
