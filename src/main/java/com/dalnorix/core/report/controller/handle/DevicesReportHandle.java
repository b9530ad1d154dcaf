/*
 * Report handle that builds a BaseReport from the context and tags it REPORT_DEVICE_STATISTICS,
 * ready for getJsonString.
 */
package com.dalnorix.core.report.controller.handle;

import android.content.Context;

import com.dalnorix.core.report.domain.BaseParams;
import com.dalnorix.core.report.domain.BaseReport;
import com.dalnorix.core.report.enums.ReportEnum;

public class DevicesReportHandle extends BaseReportHandle
{
	public DevicesReportHandle(Context context)
	{
		super(context);
		this.params = new BaseReport(context);
		
		setReportEnum(ReportEnum.REPORT_DEVICE_STATISTICS);
	}
	
	@Override
	public BaseParams getParams()
	{
		return params;
	}
}
