/*
 * Lazily built singleton that keeps one ReportSubject pocket for the clip and subject ids. On
 * reportServer it merges that pocket into the shared common report under the "subject" data type
 * and starts an upload through the base class.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseDataCollector;
import com.dalnorix.core.statistics.data.common.ReportCommonData;
import com.dalnorix.core.statistics.data.personal.ReportSubject;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

public class SubjectDataCollector extends BaseDataCollector{
	
	private String TAG = "SubjectDataCollector";
	/**
	 * The holder class is loaded only on the first getInstance call, so the collector and its
	 * pocket are created then, not when this class loads.
	 */
	private static class SubjectDataCollectorHolder{
		public static final SubjectDataCollector collector = new SubjectDataCollector();
	}
	public static SubjectDataCollector getInstance()
	{
		return SubjectDataCollectorHolder.collector;
	}
	private ReportSubject mrs = null;
	private SubjectDataCollector() {
		super();
		
		mrs = new ReportSubject();
		
	}

	@Override
	public void reportServer() {
		
		if(mrs ==null)
		{
			Logger.e(TAG,"上报数据为空");
		}
		else
		{
			// completeReport refreshes the user fields before filling, so the report carries the
			// login state at the time of sending rather than at construction.
			ReportCommonData datapool = completeReport(mrs,"subject");
			
			if(testReportData(datapool))
			{
				Logger.i(TAG,"subject：开启数据上报任务");

				startTask();
			}
			else
			{
				Logger.i(TAG,"subject:json数据错误");
			}
			
		} 
	}

	@Override
	public HandleReport getHandleReport() {
		return null;
	}
    /**
     * Values are written straight into the single pocket and stay there for later reports until
     * overwritten.
     */
    public void setClip_id(String id) {
        mrs.setClip_id(id);
    }
    
    public void setSubject_Id(String id) {
        mrs.setSubject_id(id);
    }
    
}
