/*
 * Periodic online report that refreshes the user fields of its data before each send. It delegates
 * the actual send to the HandleReport passed in as mafter, which DataReporter supplies as a
 * DataReportTask.
 */
package com.dalnorix.core.statistics.reporter;

import com.dalnorix.core.logic.GlobalEnv;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.statistics.data.common.ReportCommonData;
import com.dalnorix.core.statistics.data.personal.ReportOnline;
import com.dalnorix.core.utils.Logger;

import java.util.TimerTask;

public class OnlineDataReportTask extends TimerTask implements HandleReport {

	private ReportCommonData mdata = null;
	private String TAG = "OnlineDataReportTask";
	private HandleReport mafter = null;

	public OnlineDataReportTask(ReportCommonData data,HandleReport after) {
		mdata = data;
		mafter = after;
	}

	@Override
	public void handleOtherLogic() {

	}

	@Override
	public void run() {
		Logger.i(TAG, "==在线上报！！");
		this.startReport(mdata);
	}

	public void refreshUserInfo(ReportCommonData data) {
		// Only data typed "online" is refreshed. A blank email or the literal string "null" counts
		// as no account and is reported as "guest".
		if (data.getData_type().equals("online")) {
			if(GlobalLogic.getInstance().getUserEmail().trim().length()==0
					|| "null".equals(GlobalLogic.getInstance().getUserEmail()))
			{
				data.setUser_account("guest");
			}else
			{
				data.setUser_account(GlobalLogic.getInstance()
						.getUserEmail());
			}
			
			data.setUser_id(GlobalLogic.getInstance().getUserId());
			
			// set uuid; MAC-based user ids leave it empty
			if(GlobalLogic.getInstance().getUserId().startsWith("mgtvmac"))
			{
				data.setUuid("");
			}else
			{
				data.setUuid(GlobalLogic.getInstance().getUserId());
			}

			((ReportOnline) data.getPersonalData()).setState(GlobalEnv
					.getReportPlayState() + "");
		}

	}

	@Override
	public void startReport(ReportCommonData data) {
		refreshUserInfo(data);
		// With a null mafter the data is refreshed but not sent.
		if(mafter!=null)
		{
			mafter.startReport(data);
		}

	}

	

}
