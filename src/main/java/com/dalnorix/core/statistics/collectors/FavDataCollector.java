/*
 * Collects favourites statistics, a second-level id and name plus a tag, in one ReportFav record
 * held by a lazily created singleton. reportServer() completes the record as type "fav", validates
 * it with testReportData, and starts the upload task only when validation passes, logging either
 * result.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseDataCollector;
import com.dalnorix.core.statistics.data.common.ReportCommonData;
import com.dalnorix.core.statistics.data.personal.ReportFav;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

/**
 * 注释：收藏统计
 */
public class FavDataCollector extends BaseDataCollector {
	private String TAG = "FavDataCollector";
	private ReportFav mrf = null;

	public static FavDataCollector getInstance() {
		return FavCollectorHolder.collector;
	}

	/**
	 * The holder class is loaded on the first getInstance() call, which creates the one instance
	 * thread-safely.
	 */
	private static class FavCollectorHolder {
		public static final FavDataCollector collector = new FavDataCollector();
	}

	private FavDataCollector() {
		mrf = new ReportFav();
	}

	@Override
	public HandleReport getHandleReport() {
		return null;
	}

	/** 和服务器交互数据转换成json */
	public void reportServer() {
		if (mrf == null) {
			Logger.e(TAG, "上报数据为空");
		} else {
			ReportCommonData data = completeReport(mrf, "fav");
			if (testReportData(data)) {
				Logger.i(TAG, "fav：开启数据上报任务");
				startTask();
			} else {
				Logger.i(TAG, "fav:json数据错误不上报");
			}
		}
	}


	/**
	 * The id, name and tag are set independently, and reportServer() uses whatever values the
	 * shared record holds at that moment.
	 */
	public void setSndlvl_Id(String str) {
		this.mrf.setSndlvl_id(str);
	}

	public void setSndlvl_Name(String str) {
		this.mrf.setSndlvl_name(str);
	}

	public void setTag(String str) {
		this.mrf.setTag(str);
	}

}
