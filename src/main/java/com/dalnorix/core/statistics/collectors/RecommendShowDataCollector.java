/*
 * Collects recommendation display data through BaseDataCollectorV2, using a ReportRecommendShow
 * record with bid, topic ids, page, limit, position, region, request id, returned and original
 * data, and version. The report label is held apart in type and set with setType. reportServer
 * passes it through report to the two-argument completeReport. Set the type before reporting,
 * because it starts as null and nothing here supplies a default.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseDataCollectorV2;
import com.dalnorix.core.statistics.data.personal.ReportRecommendShow;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

public class RecommendShowDataCollector extends BaseDataCollectorV2 {

	private String TAG = "RecommendShowDataCollector";
	private ReportRecommendShow mrr = null;
	/**
	 * Written only by setType and read only by reportServer. One value covers every report until
	 * it is changed.
	 */
	private String type = null;

	private RecommendShowDataCollector() {
		mrr = new ReportRecommendShow();
	}

	public static RecommendShowDataCollector getInstance() {
		return RecommendShowDataCollectorHolder.collector;
	}

	private void report(String type) {
		if (mrr == null) {
			Logger.e(TAG, "上报数据为空");
			return;
		}

		// The return value of testReportData decides the outcome: true starts the base upload
		// task, and false logs and leaves the record as it is.
		boolean normal = testReportData(completeReport(mrr, type));

		if (normal) {
			Logger.i(TAG, "recommend：开启数据上报任务");
			startTask();
		} else {
			Logger.i(TAG, "recommend:json数据错误不上报");
		}

		return;

	}

	@Override
	public HandleReport getHandleReport() {
		return null;
	}

	@Override
	public void reportServer() {
		report(type);
	}

	// public API
	/**
	 * 区分网站
	 * 
	 * @param bid
	 */
	public void setBid(String bid) {
		this.mrr.setBid(bid);
	}

	/**
	 * 专题id
	 * 
	 * @param hitid
	 */
	public void setHitid(String hitid) {
		this.mrr.setHitid(hitid);
	}

	/**
	 * 请求条数
	 * 
	 * @param limit
	 */
	public void setLimit(String limit) {
		this.mrr.setLimit(limit);
	}

	/**
	 * 原专题id
	 * 
	 * @param ohitid
	 */
	public void setOhitid(String ohitid) {
		this.mrr.setOhitid(ohitid);
	}

	/**
	 * 请求的原数据
	 * 
	 * @param orcdata
	 */
	public void setOrcdata(String orcdata) {
		this.mrr.setOrcdata(orcdata);
	}

	/**
	 * 请求页码
	 * 
	 * @param page
	 */
	public void setPage(String page) {
		this.mrr.setPage(page);
	}

	/**
	 * 点位信息
	 * 
	 * @param pos
	 */
	public void setPos(String pos) {
		this.mrr.setPos(pos);
	}

	/**
	 * 返回的数据
	 * 
	 * @param rcdata
	 */
	public void setRcdata(String rcdata) {
		this.mrr.setRcdata(rcdata);
	}

	/**
	 * 地区信息
	 * 
	 * @param region
	 */
	public void setRegion(String region) {
		this.mrr.setRegion(region);
	}

	/**
	 * 请求标识（时间秒数+用户id+机顶盒id+clientType）
	 * 
	 * @param reqid
	 */
	public void setReqid(String reqid) {
		this.mrr.setReqid(reqid);
	}

	/**
	 * 专题id
	 * 
	 * @param sohitid
	 */
	public void setSohitid(String sohitid) {
		this.mrr.setSohitid(sohitid);
	}

	/**
	 * 原请求数据
	 * 
	 * @param sorcdata
	 */
	public void setSorcdata(String sorcdata) {
		this.mrr.setSorcdata(sorcdata);
	}

	/**
	 * 上报类型
	 * 
	 * @param type
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * 版本
	 * 
	 * @param ver
	 */
	public void setVer(String ver) {
		this.mrr.setVer(ver);
	}

	/**
	 * The nested holder gives one instance, built on the first getInstance call, with thread-safe
	 * creation guaranteed by JVM class initialisation rules.
	 */
	private static class RecommendShowDataCollectorHolder {
		public static final RecommendShowDataCollector collector = new RecommendShowDataCollector();
	}
}
