/*
 * Collects recommendation request data (channel, category, related category, page, limit, position
 * and recommendation kind) into one ReportRecommend record. A single lazily created instance owns
 * the record, so every caller writes into the same object. The last value written to a field is
 * what the next report carries. reportServer labels the record "recommend", validates it via
 * testReportData, and starts the upload task only if it passes.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseDataCollector;
import com.dalnorix.core.statistics.data.personal.ReportRecommend;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

public class RecommendDataCollector extends BaseDataCollector {

	private String TAG = "RecommendDataCollector";
	private ReportRecommend mrr = null;

	private RecommendDataCollector() {
		mrr = new ReportRecommend();
	}

	public static RecommendDataCollector getInstance() {
		return RecommendDataCollectorHolder.collector;
	}

	@Override
	public HandleReport getHandleReport() {
		return null;
	}

	@Override
	public void reportServer() {
		if (mrr == null) {
			Logger.e(TAG, "上报数据为空");
			return;
		}

		// The label is fixed here, unlike RecommendDataCollectorV2, which takes its label from
		// setAct.
		boolean normal = testReportData(completeReport(mrr, "recommend"));

		if (normal) {
			Logger.i(TAG, "recommend：开启数据上报任务");
			startTask();
		} else {
			Logger.i(TAG, "recommend:json数据错误不上报");
		}

		return;

	}

	// public API
	/**
	 * 频道ID
	 * 
	 * @param fstlvl_id
	 */
	public void setFstlvl_id(String fstlvl_id) {
		this.mrr.setFstlvl_id(fstlvl_id);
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
	 * 推荐标识
	 * 
	 * @param recommend_type
	 */
	public void setRecommend_Type(String recommend_type) {
		this.mrr.setRecommend_type(recommend_type);
	}

	/**
	 * 相关二级分类
	 * 
	 * @param related_sndlvl_id
	 */
	public void setRelated_sndlvl_id(String related_sndlvl_id) {
		this.mrr.setRelated_sndlvl_id(related_sndlvl_id);
	}

	/**
	 * 二级分类
	 * 
	 * @param sndlvl_id
	 */
	public void setSndlvl_id(String sndlvl_id) {
		this.mrr.setSndlvl_id(sndlvl_id);
	}

	/**
	 * The instance is created when this nested class is first initialised, which happens on the
	 * first getInstance call.
	 */
	private static class RecommendDataCollectorHolder {
		public static final RecommendDataCollector collector = new RecommendDataCollector();
	}
}
