/*
 * Collects app start and exit actions in one shared ReportAppStartOrExit record on a lazily
 * created singleton. The setters fill the action type and action. reportServer() completes the
 * record as type "app", validates it and starts the task only if it passes. getReportData() gives
 * the completed data without validating it or starting a task. An exit handler can be stored and
 * is returned through getHandleReport().
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseDataCollector;
import com.dalnorix.core.statistics.data.common.ReportCommonData;
import com.dalnorix.core.statistics.data.personal.ReportAppStartOrExit;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

/**
 * 注释：启动，退出统计
 */
public class AppStartAndExitDataCollector extends BaseDataCollector {
	private String TAG = "AppStartAndExitDataCollector";
	private ReportAppStartOrExit mras = null;
	private HandleReport mhandleexit = null;
	
	public static AppStartAndExitDataCollector getInstance() {
		return AppCollectorHolder.collector;
	}

	private static class AppCollectorHolder {
		public static final AppStartAndExitDataCollector collector = new AppStartAndExitDataCollector();
	}

	private AppStartAndExitDataCollector() {
		mras = new ReportAppStartOrExit();
	}

	@Override
	public HandleReport getHandleReport() {
		// Returns the handler stored by setHandleAppExit, or null before that setter is called.
		return mhandleexit != null ? mhandleexit : null;
	}

	/**
	 * Completes the record under type "app" and returns it directly, skipping testReportData and
	 * startTask.
	 */
	public ReportCommonData getReportData() {
		ReportCommonData data = completeReport(mras, "app");
		return data;
	}

	/** 和服务器交互数据转换成json */
	public void reportServer() {
		if (mras == null) {
			Logger.e(TAG, "上班数据为空");
		} else {
			ReportCommonData data = completeReport(mras, "app");
			if (testReportData(data)) {
				Logger.i(TAG, "app：开启数据上报任务");
				startTask();
			} else {
				Logger.i(TAG, "app：json数据错误不上报");
			}
		}
	}

	/***
	 * set方法
	 */
	public void setAction_type(String str) {
		this.mras.setAction_type(str);
	}

	public void setAction(String str) {
		this.mras.setAction(str);
	}

	/**
	 * Replaces any earlier handler, and passing null clears it.
	 */
	public void setHandleAppExit(HandleReport handleexit) {
		this.mhandleexit = handleexit;
	}

}
