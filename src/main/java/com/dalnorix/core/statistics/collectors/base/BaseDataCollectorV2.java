/*
 * Abstract base for V2 collectors with one shared ReportCommonDataV2 per instance. The constructor
 * fills device, version and time fields. completeReport refreshes license, uid, guid and network
 * type, then fills the subclass pocket under the given data type. startTask sends the report
 * through DataReporter.startReportTask whatever its type. Subclasses call completeReport,
 * testReportData and startTask in that order.
 */
package com.dalnorix.core.statistics.collectors.base;

import android.util.Log;

import com.dalnorix.config.DeviceInfo;
import com.dalnorix.config.MgtvVersion;
import com.dalnorix.core.logic.GlobalEnv;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.statistics.data.base.DataPocket;
import com.dalnorix.core.statistics.data.common.ReportCommonDataV2;
import com.dalnorix.core.statistics.reporter.DataReporter;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.core.utils.Tools;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.service.SystemTimeManager;

public abstract class BaseDataCollectorV2{

	private static String TAG = "BaseDataCollectorV2";
	ReportCommonDataV2 mreport = null;
	DataPocket mdata = null;
	protected BaseDataCollectorV2() {
		super();

		initCommonReport();

	}
	private void initCommonReport() {
		mreport = new ReportCommonDataV2();
		
		// Captured only when the report is built or rebuilt, so later reports reuse this time
		// unless clear forces a rebuild.
		mreport.setTime(SystemTimeManager.getCurrentServerDate()+SystemTimeManager.getCurrentServerTimeHMS());
		// Uses getMac, so a null device MAC yields an empty did.
		mreport.setDid(getMac());
		mreport.setAct("");
		// isdebug is "0" only for version strings containing "Release".
		if(DeviceInfo.getMGTVVersion().contains("Release"))
			mreport.setIsdebug("0");
		else
			mreport.setIsdebug("1");
		mreport.setAver(DeviceInfo.getMGTVVersion());
		mreport.setCookie("");
		mreport.setMf(android.os.Build.MANUFACTURER);
		mreport.setMod(android.os.Build.DEVICE);
		mreport.setSver("" + android.os.Build.VERSION.RELEASE);
		
	}
	/**
	 * Runs before each fill so the identity and network fields match the moment of reporting.
	 */
	protected void RefreashUserInfo() {
		if(GlobalLogic.getInstance()==null|| mreport==null)
		{
			Logger.i(TAG, "GlobalLogic.getInstance() = null or mreport=null");
			return;
		}

		mreport.setLics(GlobalEnv.getInstance().getAAALicense());

		// For a user id starting with "mgtvmac" the uid is sent empty. Any other id is sent as it
		// is.
		if(GlobalLogic.getInstance().getUserId().startsWith("mgtvmac"))//aaaid为非正常规则生成的，设为空
			mreport.setUid("");
		else//aaaid当作uuid 
			mreport.setUid(GlobalLogic.getInstance().getUserId());

		mreport.setGuid(GlobalLogic.getInstance().getGuid());
		// net is "1" on Wi-Fi and "5" otherwise.
		if(Tools.isWifi(App.getAppContext()))
			mreport.setNet("1");
		else
			mreport.setNet("5");
	}
	/**
	 * The next completeReport rebuilds mreport through initCommonReport, which re-reads the time
	 * and device fields.
	 */
	public void clear() {

		mreport = null;
		DataReporter.getInstance().clear();
	}

	protected ReportCommonDataV2 completeReport(DataPocket data,String data_type)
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

	public abstract HandleReport getHandleReport();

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
	public abstract void reportServer();
	/**
	 * There is no dispatch by data type, so getHandleReport is not used by this path.
	 */
	protected void startTask()
	{
		Logger.i(TAG, "startTask");
		if(mreport != null)
		{
			if (DataReporter.getInstance() == null) {
				Logger.i(TAG, "DataReporter.getInstance() = null");
				return;

			} else {
				Logger.i(TAG, "report");
				DataReporter.getInstance().startReportTask(mreport);
			}
		}
	}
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
	/**
	 * Only a null report fails. The nested checks log but do not affect the result.
	 */
	public boolean testReportData(ReportCommonDataV2 entrance) {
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


}
