/*
 * Builds one ReportN600CommonData with device, MAC, operator, user id and version set at
 * construction. FillDataPocket stamps the page type on it, refreshes the user id and merges a
 * pocket into that same object. getParamData returns the object for sending.
 */
package com.dalnorix.core.statistics.collectors.base;

import com.dalnorix.config.DeviceInfo;
import com.dalnorix.config.MgtvVersion;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.statistics.data.base.DataPocket;
import com.dalnorix.core.statistics.data.common.ReportN600CommonData;

public class BaseN600DataCollector {

	private ReportN600CommonData data = null;
	public BaseN600DataCollector() {
		data = new ReportN600CommonData();
		// Area starts empty. The user id read here is read again on every fill.
		data.setArea("");
		data.setDevice_id(android.os.Build.DEVICE);
		data.setMac(getMacAdress());
		data.setOpeartor(MgtvVersion.getFactory());
		data.setUser_id(GlobalLogic.getInstance().getUserId());
		data.setVersion(DeviceInfo.getMGTVVersion());
	}
	/**
	 * Every call reuses the single data object and overwrites its page type before merging.
	 */
	public void FillDataPocket(DataPocket d,String type)
	{
		data.setUrlPage(type);
		RefreashUserInfo();
		if(data!=null)
			data.fillData(d);
	}
	protected void RefreashUserInfo() {
		data.setUser_id(GlobalLogic.getInstance().getUserId());
	}
	/**
	 * Removes the dashes from the MAC, so "00-1A" becomes "001A". A null MAC gives "".
	 */
	public String getMacAdress()
	{
		String tstr = DeviceInfo.getMac();
		StringBuffer mStringBuffer = new StringBuffer();
		
		if (tstr != null) {
			String[] mMac = tstr.split("-");
			if (mMac != null && mMac.length > 0) {
				for (int i = 0; i < mMac.length; i++)
					mStringBuffer.append(mMac[i]);
			}
		}

		return mStringBuffer.toString();
	}
	public DataPocket getParamData() {
		return data;
	}
	
}
