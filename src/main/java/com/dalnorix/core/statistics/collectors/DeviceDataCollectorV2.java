/*
 * Collects device data in a singleton that keeps one ReportDeviceV2. Callers fill it with setBid,
 * setType and setAct, then call reportServer, which uploads only when testReportData accepts the
 * completeReport result. Field values carry over to later reports.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseDataCollectorJsonV2;
import com.dalnorix.core.statistics.data.personal.ReportDeviceV2;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

/**
* Class description：设备数据
*/
public class DeviceDataCollectorV2 extends BaseDataCollectorJsonV2 {
	String act = "";

	private DeviceDataCollectorV2 () {
		// Field initializers run before this body, so the later `mrd = null` does not undo this.
		mrd = new ReportDeviceV2();
	}
	
	private static class DeviceCollectorV2Holder {
		public static final DeviceDataCollectorV2 collector = new DeviceDataCollectorV2();
	}

	public static DeviceDataCollectorV2 getInstance() {
		
		return DeviceCollectorV2Holder.collector;
	}

	private String TAG = "DeviceDataCollector";

	private ReportDeviceV2 mrd = null;

	public void setBid(String bid) {
		mrd.setBid(bid);
	}

	public void setType(String type) {
		mrd.setType(type);
	}

	public void setAct(String act) {
		this.act = act;
	}

	@Override
	public void reportServer() {
		if (mrd == null) {
			Logger.e(TAG, "上报数据为空");
			return;
		}

		if (testReportData(completeReport(mrd,act,""))) {
			Logger.i(TAG, "device：开启数据上报任务");
			startTask();
		} else {
			Logger.i(TAG, "device:json数据错误不上报");
		}
	}

	@Override
	public HandleReport getHandleReport() {
		// No handler, so the base class gets null.
		return null;
	}

}
