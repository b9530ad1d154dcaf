/*
 * Turns a data pocket into a P2PDataReporterTask and hands it to the time manager to run, using
 * one lazily created reporter. startP2PReportTask picks the target URL from the report type:
 * "status" and "ctrl" each add one task, and any other type adds nothing. clear drops the task and
 * the time manager reference and stops the timer and executor. The next startP2PReportTask call
 * after clear fetches the time manager again.
 */
package com.dalnorix.core.statistics.reporter;

import com.huawei.iptv.remote.framework.Logger;
import com.dalnorix.core.statistics.data.base.DataPocket;
import com.dalnorix.hunan.service.SystemTimeManager;
import com.dalnorix.mgtv.boss.webUrlBuilder;

import java.util.Timer;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class P2PDataReporter {
	private final static String TAG = P2PDataReporter.class.getSimpleName();
	private SystemTimeManager mtimer = null;
	private Timer stimer = null;
	private boolean isOnline = false;
	private ScheduledThreadPoolExecutor mthreadPoolExecutor = null;
	P2PDataReporterTask task = null;
	
	private String bigdata_url = webUrlBuilder.getReportUrl();
	private String cms_url = webUrlBuilder.getP2PCmsUrl();
	
	public P2PDataReporter() {
		mtimer = SystemTimeManager.getInstance();
	}

	/**
	 * The JVM creates the instance the first time getInstance reads this field, so it is created
	 * once without explicit locking.
	 */
	private static class DataReporterHolder {
		public static final P2PDataReporter reporter = new P2PDataReporter();
	}

	public static P2PDataReporter getInstance() {

		try {
			return DataReporterHolder.reporter;
		} catch (java.lang.Exception e) {
			Logger.i(TAG, "Exception="+e.toString());
			return null;
		}
		
	}
	
	/**
	 * Reading the holder here creates the reporter early instead of on first use.
	 */
	public static void init() {
		getInstance();
	}
	
	public void clear() {
		task = null;
		mtimer = null;
		isOnline = false;
		if(stimer != null) {
			stimer.cancel();
		}
		if(mthreadPoolExecutor != null) {
			mthreadPoolExecutor.shutdownNow();
			mthreadPoolExecutor = null;
		}
		stimer = null;
	}
	
	public void startP2PReportTask(DataPocket param, String reportType) {
		Logger.i(TAG, "startP2PReportTask param="+param.getData()+",reportType="+reportType);
		// Needed because clear sets mtimer to null.
		if (mtimer == null) {
			mtimer = SystemTimeManager.getInstance();
		}
		
		// reportType must be non-null because equals is called on it. param must be non-null
		// because its data is logged first.
		if (reportType.equals("status")) {
			task = new P2PDataReporterTask(webUrlBuilder.getNewReportUrl(), param);
			mtimer.addTask(task);
		}
		
		if(reportType.equals("ctrl")){
			task = new P2PDataReporterTask(webUrlBuilder.getP2PCmsUrl(), param);
			mtimer.addTask(task);
		}
	}
}
