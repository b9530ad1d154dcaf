/*
 * Exit action attached to the app-exit report: handleOtherLogic kills the current process, and
 * startReport does nothing.
 */
package com.dalnorix.core.statistics.reporter;

import android.os.Handler;

import com.dalnorix.core.statistics.data.common.ReportCommonData;

public class HandleAppExit implements HandleReport {

	public Handler mhandler = null;

	public HandleAppExit(Handler handler){
		mhandler = handler;
	}
	@Override
	public void startReport(ReportCommonData data) {

	}

	@Override
	public void handleOtherLogic() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}


}
