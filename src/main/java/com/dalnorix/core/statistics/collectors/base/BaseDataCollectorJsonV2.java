/*
 * Abstract base for JSON V2 collectors holding a common ReportCommonDataJsonV2 and a
 * ReportP2PCommonData, both built together. completeReport refreshes license, uid, guid and
 * network type. It then either fills the P2P wrapper with the pocket and nests it in the common
 * report, for data types containing "p2p", or sets ra and fills the pocket directly. startTask
 * sends the common report through DataReporter.startReportTask whenever both the report and the
 * reporter exist, with no dispatch by type. Subclasses call completeReport, testReportData and
 * startTask in that order.
 */
package com.dalnorix.core.statistics.collectors.base;

import android.util.Log;

import com.dalnorix.config.DeviceInfo;
import com.dalnorix.config.MgtvVersion;
import com.dalnorix.core.logic.GlobalEnv;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.statistics.data.base.DataPocket;
import com.dalnorix.core.statistics.data.common.ReportCommonDataJsonV2;
import com.dalnorix.core.statistics.data.common.ReportP2PCommonData;
import com.dalnorix.core.statistics.reporter.DataReporter;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.core.utils.Tools;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.service.SystemTimeManager;

import java.util.UUID;

public abstract class BaseDataCollectorJsonV2{

	private static String TAG = "BaseDataCollectorV2";
	ReportCommonDataJsonV2 mreport = null;
	ReportP2PCommonData p2preport = null;

	DataPocket mdata = null;
	protected BaseDataCollectorJsonV2() {
		super();

		initCommonReport();

	}
	private void initCommonReport() {
		mreport = new ReportCommonDataJsonV2();
		p2preport = new ReportP2PCommonData();
		
		// The time is the server date concatenated with the server HMS, captured only when the
		// report is built or rebuilt, not on each send.
		mreport.setTime(SystemTimeManager.getCurrentServerDate()+SystemTimeManager.getCurrentServerTimeHMS());
		// Strips dashes inline the same way getMac does, so "00-1A" becomes "001A".
		mreport.setDid(DeviceInfo.getMac().replaceAll("-", "").trim());
		mreport.setAct("");
		// isdebug is "0" only when the version string contains "Release", and "1" for every other
		// version.
		if(DeviceInfo.getMGTVVersion().contains("Release"))
			mreport.setIsdebug("0");
		else
			mreport.setIsdebug("1");
		mreport.setAver(DeviceInfo.getMGTVVersion());
		mreport.setCookie("");
		mreport.setMf(android.os.Build.MANUFACTURER);
		mreport.setMod(android.os.Build.DEVICE);
		mreport.setSver("" + android.os.Build.VERSION.RELEASE);
		
		
		// A random bg_uuid per built P2P report. It stays fixed across reports until
		// initCommonReport runs again.
		p2preport.setBg_uuid(""+UUID.randomUUID());
		p2preport.setP2pver(""+GeneralUtils.getP2PVersion());
	}
	protected void RefreashUserInfo() {
		if(GlobalLogic.getInstance()==null|| mreport==null)
		{
			Logger.i(TAG, "GlobalLogic.getInstance() = null or mreport=null");
			return;
		}

		mreport.setLics(GlobalEnv.getInstance().getAAALicense());

		if(GlobalLogic.getInstance().getUserId().startsWith("mgtvmac"))//aaaid为非正常规则生成的，设为空
			mreport.setUid("");
		else//aaaid当作uuid 
			mreport.setUid(GlobalLogic.getInstance().getUserId());

		mreport.setGuid(GlobalLogic.getInstance().getGuid());
		// net is "1" on Wi-Fi and "5" for any other connection.
		if(Tools.isWifi(App.getAppContext()))
			mreport.setNet("1");
		else
			mreport.setNet("5");
	}
	public void clear() {

		// p2preport is kept, but the next completeReport rebuilds both reports because mreport is
		// null, which also yields a new bg_uuid and time.
		mreport = null;
		DataReporter.getInstance().clear();
	}

	protected ReportCommonDataJsonV2 completeReport(DataPocket data,String data_type,String ra)
	{		
		// A rebuild happens if either report is missing, so the two are always recreated as a
		// pair.
		if(mreport == null || p2preport == null)
		{
			Logger.i(TAG, "mreport = null");
			initCommonReport();
		}
		//1.刷新用户信息
		RefreashUserInfo();
		ReportCommonDataJsonV2 ret = null;
		//2.完善数据
		if (data_type.contains("p2p") && p2preport != null) {
			p2preport.FillReport(data, null);
			mreport.FillReport(p2preport, data_type);
			ret = mreport;
		} else {
			if (mreport != null) {
				mreport.setRa(ra);
				mreport.FillReport(data, data_type);
			}
			ret = mreport;
		}

		return	ret;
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
	 * Every data type takes the same path here, so the subclass's getHandleReport is never
	 * consulted by this base.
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
	 * Rejects only null. Nested checks just log, and their results do not change the return value.
	 */
	public boolean testReportData(ReportCommonDataJsonV2 entrance) {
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
