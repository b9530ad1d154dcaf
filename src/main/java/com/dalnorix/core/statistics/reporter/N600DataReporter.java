/*
 * Schedules N600-format reports sent by GET to a fixed statistics URL. startN600ReportTask wraps
 * each report in an N600DataReporterTask and hands it to SystemTimeManager.addTask, fetching that
 * manager again if clear had nulled it. startN600OnlineReportTask starts one
 * N600OnlineDataReporterTask every five minutes on a two-thread executor. It ignores further calls
 * until clear resets isOnline.
 */
package com.dalnorix.core.statistics.reporter;

import com.huawei.iptv.remote.framework.Logger;
import com.dalnorix.core.statistics.data.base.DataPocket;
import com.dalnorix.hunan.service.SystemTimeManager;

import java.util.Timer;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class N600DataReporter {
	private SystemTimeManager mtimer = null;
	private Timer stimer = null;
	private boolean isOnline = false;
	private ScheduledThreadPoolExecutor mthreadPoolExecutor = null;
	N600DataReporterTask task = null;
	N600OnlineDataReporterTask onlinetask = null;
	private String url = "http://stat-server.example:9191/nn_stat/api";
	private static final String TAG = N600DataReporter.class.getSimpleName();

	/**
	 * The constructor is public, so an instance made with new has its own online flag and
	 * executor, separate from the one getInstance returns.
	 */
	public N600DataReporter(){
		mtimer = SystemTimeManager.getInstance();
	}
	
	private static class DataReporterHolder{
		public static final N600DataReporter reporter = new N600DataReporter();
	}
	
	public static N600DataReporter getInstance(){
		try {
			return DataReporterHolder.reporter;
		} catch (Exception e) {
			Logger.i("DataReporter", "Exception="+e.toString());
		}
		return null;
	}
	
	public static void init(){
		getInstance();
	}
	
	public void clear(){
		task = null;
		mtimer = null;
		onlinetask = null;
		isOnline = false;
		
		if(stimer!=null){
			stimer.cancel();
		}
		if(mthreadPoolExecutor!=null){
			mthreadPoolExecutor.shutdownNow();
			mthreadPoolExecutor = null;		
		}
		stimer = null;
	}
	
	public void startN600OnlineReportTask(DataPocket data){
		Logger.i(TAG, "startN600OnlineTask");
		if(!isOnline){
			// The data is read for logging before anything else, so null data throws here and
			// nothing is scheduled.
			Logger.i(TAG, "startN600OnlineTask param="+data.getData());
			onlinetask = new N600OnlineDataReporterTask(url, data);
			mthreadPoolExecutor = new ScheduledThreadPoolExecutor( 2 ); //设置线程池的核心线程数量
			mthreadPoolExecutor.scheduleAtFixedRate(onlinetask, 00, 5*60*1000, TimeUnit.MILLISECONDS);
			isOnline = true;
		}
	}

	public void startN600ReportTask(DataPocket data){
		Logger.i(TAG, "startN600ReportTask param="+data.getData());
		if (mtimer == null) {
			mtimer = SystemTimeManager.getInstance();
		}
		task = new N600DataReporterTask(url, data);
		mtimer.addTask(task);
	}
}
