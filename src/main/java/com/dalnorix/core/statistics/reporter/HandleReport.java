/*
 * Contract for report senders and for the follow-up action run after a send.
 */
package com.dalnorix.core.statistics.reporter;

import com.dalnorix.core.statistics.data.common.ReportCommonData;

public interface HandleReport {
	
	public void startReport(ReportCommonData data);
	
	public void handleOtherLogic();
}
