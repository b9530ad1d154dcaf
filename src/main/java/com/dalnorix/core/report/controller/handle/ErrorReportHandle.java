/*
 * Handle that stores only the context, setting neither params nor report enum.
 */
package com.dalnorix.core.report.controller.handle;

import android.content.Context;

public class ErrorReportHandle extends BaseReportHandle
{
	
	public ErrorReportHandle(Context context)
	{
		super(context);
	}
	
	
}
