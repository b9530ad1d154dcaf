package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.NotifyAction;
import com.evrebex.tv.api.NotifyParams;
import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EntityTvFrequencyData;
import com.evrebex.tv.api.aidl.EnumResetLevel;

import java.util.List;

/**
 * <b>DTMB</b>
 * <p>
 * 1. 目标：<br>
 * 本类为应用开发提供“DTMB”相关的功能函数；<br>
 * <p>
 * 2. 使用：<br>
 * 此处的“系统功能管理总线”，已经实例化好了本接口；<br>
 * 因此应用可直接在samplepage中调用本接口中的函数；
 *
 */
@ResetAction(reset = "eventTvScanDtmbReset")
public interface ITVApiTvDtmb {
	/**
	 * 事件：获取当前的频道索引
	 * @return
	 */
	int eventTvScanDtmbGetCurrentFrequencyId();

	/**
	 * 事件：获取频道母表<br>
	 * 要求：<br>
	 * <p>1.根据掩码设定项目状态</p>
	 * @return
	 */
	List<EntityTvFrequencyData> eventTvScanDtmbGetFrequencyTable();

	/**
	 * 事件：设置manual情况下的频道索引<br>
	 * 要求：<br>
	 * <p>1.设置自动搜寻的RF</p>
	 * @param rf  [85-863]
	 * @return 
	 */
	boolean eventTvScanDtmbSetManualScanRf(int rf);
	
	/**
	 * 事件：查询是否正在扫描<br>
	 * 要求：<br>
	 * @return true:正在扫描 false:未在扫描
	 */
	boolean eventTvScanDtmbIsScanning();

	/**
	 * 事件：开始自动搜索
	 * @return
	 */
	boolean eventTvScanDtmbStartAutoScan();

	/**
	 * 事件：开始手动搜索
	 * @param rf 频点
	 * @return
	 */
	boolean eventTvScanDtmbStartManualScan(int rf);
	
	/**
	 * 事件：停止自动搜索
	 * @return
	 */
	boolean eventTvScanDtmbStopAutoScan();

	/**
	 * 事件：复位"TV扫台的所有设置"所有数值<br>
	 * 要求：<br>
	 * <p>1.复位函数必须处理相关"TV扫台"数据</p>
	 * <p>2.复位所涉及到的数据必须按照指定复位类型分别保存</p>
	 * 
	 * @param resetType [1] 恢复至工厂设定 
	 * @param resetType [2] 恢复至默认设定
	 * @return 
	 */
	boolean eventTvScanDtmbReset(EnumResetLevel  resetType);
	
	
	/* Notify */
	
	/** 通知"TV DTMB设定变化" */
	@NotifyAction("notifyTvScanDtmbSettingsChange")
	public void notifyTvScanDtmbSettingsChange();

	/** 通知“扫台进度”变化
	* @param progress paramKey:"progress" 搜索百分比 
	* @param freqItemName paramKey:"freqItemName" 频点名称
	* @param frequency paramKey:"frequency" 频率 
	* @param signalLevel paramKey:"signalLevel" 信号强度
	* @param qualityLevel paramKey:"qualityLevel" 信号质量
	* @param foundVideoCount paramKey:"foundVideoChNum" 已搜索到video频道数目
	* @param foundAudioCount paramKey:"foundAudioChNum" 已搜索到audio频道数目
	* @param foundDataCount paramKey:"foundDataChNum" 已搜索到data频道数目
	*/
	@NotifyAction("notifyTvScanDtmbScanningProgressUpdate")
	public void notifyTvScanDtmbScanningProgressUpdate(
			@NotifyParams("progress") int progress,
			@NotifyParams("freqItemName") String freqItemName,
			@NotifyParams("frequency") int frequency,
			@NotifyParams("signalLevel") int signalLevel,
			@NotifyParams("qualityLevel") int qualityLevel,
			@NotifyParams("foundVideoChNum") int foundVideoCount,
			@NotifyParams("foundAudioChNum") int foundAudioCount,
			@NotifyParams("foundDataChNum") int foundDataCount);

	/** 通知"TV DTMB搜索结束" */
	@NotifyAction("notifyTvScanDtmbScanFinished")
	public void notifyTvScanDtmbScanFinished();
}
