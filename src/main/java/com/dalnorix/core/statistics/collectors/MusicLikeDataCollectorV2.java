/*
 * Collects music-like events in a singleton that keeps one ReportMusicLikeV2. Callers set any of
 * the many fields, set act, and call reportServer. reportServer assembles the report with
 * completeReport, checks it with testReportData and only then starts the upload. There is no clean
 * method, so each field keeps its last value for every later report until it is set again.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseDataCollectorJsonV2;
import com.dalnorix.core.statistics.data.personal.ReportMusicLikeV2;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

/**
 * Class description： 音乐喜欢数据 v2 格式
 * 
 * 
 */
public class MusicLikeDataCollectorV2 extends BaseDataCollectorJsonV2 {
	String act = "";

	private MusicLikeDataCollectorV2() {
		mrs = new ReportMusicLikeV2();
	}

	private static class MusicLikeDataCollectorV2Holder {
		public static final MusicLikeDataCollectorV2 collector = new MusicLikeDataCollectorV2();
	}

	public static MusicLikeDataCollectorV2 getInstance() {

		return MusicLikeDataCollectorV2Holder.collector;
	}

	private String TAG = "MusicLikeDataCollector";

	/**
	 * Set once in the constructor, because field initializers run before the constructor body.
	 */
	private ReportMusicLikeV2 mrs = null;

	

	public void setAct(String act) {
		this.act = act;
	}

	public void setBid(String bid) {
		mrs.setBid(bid);
	}

	/**
	 * Spelled with a lowercase t, yet it still writes the type field of the report object.
	 */
	public void settype(String type) {
		mrs.setType(type);
	}

	public void setDuration(String duration) {
		mrs.setDuration(duration);
	}

	public void setKw(String kw) {
		mrs.setKw(kw);
	}

	public void setLimit(String limit) {
		mrs.setLimit(limit);
	}

	public void setOpenid(String openid) {
		mrs.setOpenid(openid);
	}

	public void setOplid(String oplid) {
		mrs.setOplid(oplid);
	}

	public void setPage(String page) {
		mrs.setPage(page);
	}

	public void setPlid(String plid) {
		mrs.setPlid(plid);
	}

	public void setOvid(String ovid) {
		mrs.setOvid(ovid);
	}

	public void setPos(String pos) {
		mrs.setPos(pos);
	}

	public void setPtime(String ptime) {
		mrs.setPtime(ptime);
	}

	public void setSepid(String sepid) {
		mrs.setSepid(sepid);
	}

	public void setSoplid(String soplid) {
		mrs.setSoplid(soplid);
	}

	public void setSovid(String sovid) {
		mrs.setSovid(sovid);
	}

	public void setSrcid(String srcid) {
		mrs.setSrcid(srcid);
	}

	public void setTag(String tag) {
		mrs.setTag(tag);
	}

	public void setVid(String vid) {
		mrs.setVid(vid);
	}

	

	@Override
	public void reportServer() {
		if (mrs == null) {
			Logger.e(TAG, "上报数据为空");
			return;
		}

		// The third argument is empty, and a failed check just logs.
		if (testReportData(completeReport(mrs, act, ""))) {
			Logger.i(TAG, "like：开启数据上报任务");
			startTask();
		} else {
			Logger.i(TAG, "like:json数据错误");
		}
	}

	@Override
	public HandleReport getHandleReport() {
		// Returns null, so no handler is passed to the base class.
		return null;
	}

}
