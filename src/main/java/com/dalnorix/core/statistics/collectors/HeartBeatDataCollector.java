/*
 * Collects playback heartbeat data in a singleton that keeps one ReportVideoCommonDataV2. The many
 * setters write into that object, while act and ra stay in this class. reportServer hands all of
 * them to completeReport and starts the upload when testReportData passes. Values persist across
 * reports until clean is called, so each heartbeat reuses whatever was set before.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseDataCollectorJsonV2;
import com.dalnorix.core.statistics.data.common.ReportVideoCommonDataV2;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

/**
 * Class description：
 * 
 * 点播心跳数据
 * 
 */
public class HeartBeatDataCollector extends BaseDataCollectorJsonV2 {

	String act = "";
	/**
	 * Passed as the third argument of completeReport. This is the only collector here that sends a
	 * non-empty value in that slot.
	 */
	String ra = "";

	private HeartBeatDataCollector() {
		mre = new ReportVideoCommonDataV2();
	}

	private static class HeartBeatDataCollectorHolder {
		public static final HeartBeatDataCollector collector = new HeartBeatDataCollector();
	}

	public static HeartBeatDataCollector getInstance() {

		return HeartBeatDataCollectorHolder.collector;
	}

	private String TAG = "HeartBeatDataCollectorV2";

	private ReportVideoCommonDataV2 mre = null;

	public void setAp(String ap) {
		mre.setAp(ap);
	}

	public void setBg_uuid(String bg_uuid) {
		mre.setBg_uuid(bg_uuid);
	}

	public void setBid(String bid) {
		mre.setBid(bid);
	}

	public void setCid(String cid) {
		mre.setCid(cid);
	}

	/**
	 * Reads the value back from the report object, so it reflects the last setCt, or whatever
	 * clean left there.
	 */
	public String getCt() {
		return mre.getCt();
	}

	public void setCt(String ct) {
		mre.setCt(ct);
	}

	public void setDef(String def) {
		mre.setDef(def);
	}

	public String getEt() {
		return mre.getEt();
	}

	public void setEt(String et) {
		mre.setEt(et);
	}

	public void setIdx(String idx) {
		mre.setIdx(idx);
	}

	public void setIsrc(String isrc) {
		mre.setIsrc(isrc);
	}

	public void setIstry(String istry) {
		mre.setIstry(istry);
	}

	public void setOplid(String oplid) {
		mre.setOplid(oplid);
	}

	public void setOvid(String ovid) {
		mre.setOvid(ovid);
	}

	public void setPay(String pay) {
		mre.setPay(pay);
	}

	public void setPlid(String plid) {
		mre.setPlid(plid);
	}

	public void setPt(String pt) {
		mre.setPt(pt);
	}

	public void setPurl(String purl) {
		mre.setPurl(purl);
	}

	public void setPver(String pver) {
		mre.setPver(pver);
	}

	public void setRcsrc(String rcsrc) {
		mre.setRcsrc(rcsrc);
	}

	public void setRef(String ref) {
		mre.setRef(ref);
	}

	public void setSoplid(String soplid) {
		mre.setSoplid(soplid);
	}

	public void setSovid(String sovid) {
		mre.setSovid(sovid);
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

	public void setVid(String vid) {
		mre.setVid(vid);
	}

	public void setAct(String act) {
		this.act = act;
	}

	public void setRa(String ra) {
		this.ra = ra;
	}

	@Override
	public void reportServer() {
		if (mre == null) {
			Logger.e(TAG, "上报数据为空");
			return;
		}

		// Passes both act and ra, so setRa must come before this call for ra to be included.
		if (testReportData((completeReport(mre, act, ra)))) {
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
		// Delegates to the report object only. act and ra in this class keep their values.
		mre.clean();
	}

}
