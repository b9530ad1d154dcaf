/*
 * Report handle whose params are a BaseReport tagged REPORT_ONLINE_DEVICES; setState writes into
 * that same object before it is serialized.
 */
package com.dalnorix.core.report.controller.handle;

import android.content.Context;

import com.dalnorix.core.report.domain.BaseParams;
import com.dalnorix.core.report.domain.BaseReport;
import com.dalnorix.core.report.enums.ReportEnum;

public class DevicesOnLineReportHandle extends BaseReportHandle
{
	public DevicesOnLineReportHandle(Context context)
	{
		super(context);
		params = new BaseReport(context);
		setReportEnum(ReportEnum.REPORT_ONLINE_DEVICES);
	}
	
	@Override
	public BaseParams getParams()
	{
		return params;
	}
	
	/**
	 * The cast holds because the constructor always assigns a BaseReport to params.
	 */
	public void setState(int state)
	{
		((BaseReport) params).setState(state);
	}
}
