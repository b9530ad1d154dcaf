/*
 * Abstract base for statistics collectors that shares one ReportCommonData per collector instance.
 * Device fields are filled once at construction, and completeReport refreshes the user identity
 * fields and then merges a subclass's DataPocket under a data type. startTask then dispatches by
 * that data type. A subclass's reportServer runs completeReport, then testReportData, then
 * startTask. startTask calls equals on the data type, which initCommonReport sets to null, so it
 * needs a report whose data type has been filled in first.
 */
package com.dalnorix.core.statistics.collectors.base;

import android.util.Log;

import com.dalnorix.config.DeviceInfo;
import com.dalnorix.config.MgtvVersion;
import com.dalnorix.core.logic.GlobalEnv;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.statistics.data.base.DataPocket;
import com.dalnorix.core.statistics.data.common.ReportCommonData;
import com.dalnorix.core.statistics.reporter.DataReporter;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

public abstract class BaseDataCollector{
	
	private static String TAG = "BaseDataCollector";
	ReportCommonData mreport = null;
	DataPocket mdata = null;
	protected BaseDataCollector() {
		super();
		
		initCommonReport();
		
	}
	/**
	 * Only fields set here describe the device and build. Ip starts empty, and the MAC goes
	 * through getMac so that a null MAC becomes "".
	 */
	private void initCommonReport() {
		mreport = new ReportCommonData();
		mreport.setApk_version(DeviceInfo.getMGTVVersion());
		mreport.setData_type(null);
		mreport.setIp("");
		mreport.setMac(getMac());
		mreport.setManufacturers(android.os.Build.MANUFACTURER);
		mreport.setModel(android.os.Build.DEVICE);
		mreport.setOs("android");
		mreport.setPlatform("OTT");
		mreport.setSystem_version("" + android.os.Build.VERSION.RELEASE);
		
	}
	/**
	 * Called by completeReport before every fill, so the account, user id, license, uuid and guid
	 * follow the current login.
	 */
	protected void RefreashUserInfo() {
		if(GlobalLogic.getInstance()==null|| mreport==null)
		{
			Logger.i(TAG, "GlobalLogic.getInstance() = null or mreport=null");
			return;
		}
		Logger.i(TAG, "GlobalLogic.getInstance().getUserEmail()="+GlobalLogic.getInstance().getUserEmail());
		
		// An email that is blank after trimming, such as "  ", or the literal "null" is reported
		// as the account "guest".
		if((GlobalLogic.getInstance().getUserEmail().trim().length()==0)|| "null".equals(GlobalLogic.getInstance().getUserEmail()))
			mreport.setUser_account("guest");
		else
			mreport.setUser_account(GlobalLogic.getInstance().getUserEmail());
		
		                               
		mreport.setUser_id(GlobalLogic.getInstance().getUserId());
		
		
		mreport.setLicense(GlobalEnv.getInstance().getAAALicense());// aaa过来的AAALicense
		
		// Only uuid is blanked: user_id was already set above with the full id, prefix included.
		if(GlobalLogic.getInstance().getUserId().startsWith("mgtvmac"))//aaaid为非正常规则生成的，设为空
			mreport.setUuid("");
		else//aaaid当作uuid 
			mreport.setUuid(GlobalLogic.getInstance().getUserId());
		
		
		mreport.setGuid(GlobalLogic.getInstance().getGuid());
	}
	/**
	 * After clear, the next completeReport sees mreport as null and rebuilds it, so the device
	 * fields are read again.
	 */
	public void clear() {

		mreport = null;
		DataReporter.getInstance().clear();
	}
	
	protected ReportCommonData completeReport(DataPocket data,String data_type)
	{		
		if(mreport == null)
		{
			Logger.i(TAG, "mreport = null");
			initCommonReport();
		}
		//1.刷新用户信息
		RefreashUserInfo();
		//2.完善数据
		if(mreport != null)
			mreport.FillReport(data,data_type);
		
		return	mreport;
	}
	/**
	 * A data type of "online" goes to startOnlineReport, "app" goes to startAppStartOrExitReport
	 * with the subclass's handle, and anything else, such as "subject", goes to startReportTask.
	 */
	protected void startTask()
	{
		if(mreport != null)
		{
			if (DataReporter.getInstance() == null) {
				Logger.i(TAG, "DataReporter.getInstance() = null");
				return;

			} else if (mreport.getData_type().equals("online"))
				DataReporter.getInstance().startOnlineReport(mreport);
			else if (mreport.getData_type().equals("app"))
				DataReporter.getInstance().startAppStartOrExitReport(mreport,
						getHandleReport());
			else
				DataReporter.getInstance().startReportTask(mreport);
		}
	}
	/**
	 * These checks only log and reject null. testReportData returns true for any non-null report
	 * whatever the nested checks return.
	 */
	public boolean testCommonReportData(DataPocket entrance) {
		if (entrance == null) {
			Logger.i(TAG, "mreport =null");
			return false;
		} else {
			Log.i("Debug_Report_Model",getClass()+":::testCommonReportData===>"+entrance.toString());
			return true;
		}
	}
	public boolean testPersonalReportData(DataPocket entrance) {
		if (entrance == null) {
			Logger.i(TAG, "mreport =null");
			return false;
		} else {
			Log.i("Debug_Report_Model",getClass()+":::testPersonalReportData===>"+entrance.getData());
			return true;
		}
	}
	public boolean testReportData(ReportCommonData entrance) {
		if (entrance == null) {
			Logger.i(TAG, "mreport =null");
			return false;
		} else {
			Log.i("Debug_Report_MgtvVersion",getClass()+"MgtvVersion getFactoryName===>"+MgtvVersion.getFactory());
			Log.i("Debug_Report_Model",getClass()+":::testReportData===>"+entrance.getData());
			testCommonReportData(entrance);
			testPersonalReportData(entrance.getPersonalData());
			return true;
		}
	}
	public abstract HandleReport getHandleReport();
	public abstract void reportServer();
	/**
	 * Removes the dashes from the device MAC, so "00-1A-2B" becomes "001A2B". A null MAC gives an
	 * empty string.
	 */
	public String getMac()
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

	
}
