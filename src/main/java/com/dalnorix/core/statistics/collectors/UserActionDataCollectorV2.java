/*
 * Singleton that gathers user-action fields into one ReportUserAction pocket through setters and
 * keeps the action name apart in act. On reportServer it hands both to the JSON V2 base, which
 * merges them into the common report and starts an upload. reportServer itself never calls clean,
 * so each value set for one event stays in mrs until it is overwritten or clean runs.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseDataCollectorJsonV2;
import com.dalnorix.core.statistics.data.common.ReportCommonDataJsonV2;
import com.dalnorix.core.statistics.data.personal.ReportUserAction;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

public class UserActionDataCollectorV2 extends BaseDataCollectorJsonV2 {
	
	private String TAG = "SearchEntranceDataCollector";
	private static class SearchRecommendDataCollectorHolder {
		public static final UserActionDataCollectorV2 collector = new UserActionDataCollectorV2();
	}

	public static UserActionDataCollectorV2 getInstance() {
		return SearchRecommendDataCollectorHolder.collector;
	}

	private ReportUserAction mrs = null;
	private UserActionDataCollectorV2() {
		super();
		mrs = new ReportUserAction();
	}
    /**
     * Passed as the data_type argument of completeReport. It starts empty, and any value
     * containing "p2p" sends the pocket through the base's P2P wrapper instead of the direct fill.
     */
    String act="";
    /**
     * Only the pocket is cleaned; act keeps its last value for the next report.
     */
    public void clean() {
        if(mrs != null)
            mrs.clean();
    }

	@Override
	public HandleReport getHandleReport() {
		return null;
	}

	@Override
	public void reportServer() {
		if (mrs == null) {
			Logger.e(TAG, "上报数据为空");
		} else {
			// ra is always empty here, so on the non-P2P path the base sets an empty ra. For
			// example, act "search" reaches FillReport as the data type together with the pocket.
			ReportCommonDataJsonV2 datapool = completeReport(mrs, act, "");

			if (testReportData(datapool)) {
				Logger.i(TAG, "search：开启数据上报任务");

				startTask();
			} else {
				Logger.i(TAG, "search:json数据错误");
			}

		}
	}

	/**
	 * Takes effect at the next reportServer call, where it becomes the data type of the filled
	 * report.
	 */
	public void setAct(String act) {
		this.act = act;

	}
	/**
	 * Each setter writes one field of the shared pocket and does no check of its own, so a null is
	 * stored as given.
	 */
	public void setBid(String bid) {
		mrs.setBid(bid);
	}
	public void setDuration(String duration) {
	    mrs.setDuration(duration);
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
	public void setOvid(String ovid) {
		mrs.setOvid(ovid);
	}
	public void setPage(String page) {
		mrs.setPage(page);
	}
	public void setPlid(String plid) {
		mrs.setPlid(plid);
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
	public void setType(String type) {
		mrs.setType(type);
	}
	public void setVid(String vid) {
		mrs.setVid(vid);
	}
	public void setkw(String kw) {
		mrs.setKw(kw);
	}
}
