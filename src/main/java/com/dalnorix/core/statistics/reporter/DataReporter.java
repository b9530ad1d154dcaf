/*
 * Process-wide entry point that turns report data into send tasks. One-off reports are wrapped in
 * a DataReportTask or DataReportTaskV2 and handed to the SystemTimeManager fetched at
 * construction. The periodic online report runs an OnlineDataReportTask every five minutes on its
 * own executor and is started at most once until clear resets the flag. The startReportTask
 * overload picks the transport: plain common data posts multipart, JSON v2 data posts a JSON body,
 * and v2 data sends a GET. After clear, mtimer is null, so later one-off reports are only logged
 * and not handed on.
 */
package com.dalnorix.core.statistics.reporter;

import android.content.Context;

import com.huawei.iptv.remote.framework.Logger;
import com.dalnorix.core.statistics.data.common.ReportCommonData;
import com.dalnorix.core.statistics.data.common.ReportCommonDataJsonV2;
import com.dalnorix.core.statistics.data.common.ReportCommonDataV2;
import com.dalnorix.core.statistics.data.personal.ReportAppStartOrExit;
import com.dalnorix.hunan.service.SystemTimeManager;

import java.util.Timer;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DataReporter {

	private Context mcontext = null;
	
	private String TAG = "DataReporter";
	
	private boolean isOnline = false; 
	
	private SystemTimeManager mtimer= null;
	
	private Timer stimer = null;
	
	private ScheduledThreadPoolExecutor mthreadPoolExecutor = null;

	private static DataReporter mdp = null;

	private DataReporter()
	{
        mtimer = SystemTimeManager.getInstance();
        
	}
	
	DataReportTask task = null;
	
	DataReportTaskV2 task2 = null;
	
	OnlineDataReportTask onlinetask = null;
	
	/**
	 * Holder idiom: the instance is created on first access to the holder class, and the JVM's
	 * class initialization makes that creation thread-safe.
	 */
	private static class DataReporterHolder{
		public static DataReporter reporter = new DataReporter();
	}
	
	public static DataReporter getInstance() 
	{ 
		try {
			return DataReporterHolder.reporter; 
		} catch (Exception e) {
			Logger.i("DataReporter","Exception="+e.toString());
		}
		return null;
	}
	
	public static void init()
	{
		getInstance();
	}
	
	public void clear()
	{
		mdp = null;
		
		task = null;
		task2 =null;
		mtimer = null;
		onlinetask = null;
		
		isOnline = false;
		if(stimer!=null)
		{
			stimer.cancel();
		}
		
		if(mthreadPoolExecutor!=null)
		{
			mthreadPoolExecutor.shutdownNow();
			mthreadPoolExecutor = null;
		}
		 
		stimer = null;
	}
	
	public void startAppStartOrExitReport(ReportCommonData data,HandleReport handle)
	{
		Logger.i(TAG,"==startAppStartOrExitReport");
		
		// Assumes the personal data is a ReportAppStartOrExit, or the cast throws. Action "2" gets
		// the caller's handler attached so the task can invoke it after sending; other actions get
		// null.
		if("2".equals(((ReportAppStartOrExit)data.getPersonalData()).getAction())){
		
		    task = new DataReportTask(data, handle);
		    Logger.i(TAG,"startAppStartOrExitReport");
		}else
		{
		    task = new DataReportTask(data, null);
		}
		
        if(mtimer!=null)
        {
            mtimer.addTask(task);
        }else
        {
            Logger.i(TAG,"mtimer = null");
        }
	}
	
	public void startOnlineReport(ReportCommonData data)
	{
		
		if(!isOnline)
		{
			Logger.i(TAG,"==startOnlineReport");
			
		    // The inner DataReportTask has no data or handler of its own; it only acts as the
		    // sender that OnlineDataReportTask calls with its refreshed data.
		    onlinetask = new OnlineDataReportTask(data, new DataReportTask(null, null));
			
			mthreadPoolExecutor = new ScheduledThreadPoolExecutor( 2 ); //设置线程池的核心线程数量
			
			// No initial delay, then a run every 5*60*1000 = 300000 ms, which is five minutes.
			mthreadPoolExecutor.scheduleAtFixedRate(onlinetask, 00, 5*60*1000, TimeUnit.MILLISECONDS);
			
			isOnline = true;
		}
	}
	
	public void startReportTask(ReportCommonData data)
	{
		task = new DataReportTask(data, null);
		if(mtimer!=null)
        {
            mtimer.addTask(task);
        }else
        {
        	Logger.i(TAG,"mtimer==null");
        }
		Logger.i(TAG,"==begin startReportTask");
	}
    public void startReportTask(ReportCommonDataJsonV2 data)
    {
        task2 = new DataReportTaskV2(data, null,"post");
        if(mtimer!=null)
        {
            mtimer.addTask(task2);
        }else
        {
            Logger.i(TAG,"mtimer==null");
        }
        Logger.i(TAG,"==begin startReportTask");
    }
    
    public void startReportTask(ReportCommonDataV2 data)
    {
        task2 = new DataReportTaskV2(data, null,"get");
        if(mtimer!=null)
        {
            mtimer.addTask(task2);
        }else
        {
            Logger.i(TAG,"mtimer==null");
        }
        Logger.i(TAG,"==begin startReportTask");
    }

}
