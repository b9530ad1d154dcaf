package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.NotifyAction;
import com.evrebex.tv.api.NotifyParams;
import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumDvbcScanType;
import com.evrebex.tv.api.aidl.EnumModulation;
import com.evrebex.tv.api.aidl.EnumResetLevel;

import java.util.List;

/**
 * <b>DVBC</b>
 * <p>
 * 1. 目标：<br>
 * 本类为应用开发提供“DVBC”相关的功能函数；<br>
 * <p>
 * 2. 使用：<br>
 * 此处的“系统功能管理总线”，已经实例化好了本接口；<br>
 * 因此应用可直接在samplepage中调用本接口中的函数；
 *
 */
@ResetAction(reset = "eventTvScanDvbcReset")
public interface ITVApiTvDvbc {

	/**
	 * 事件：获取选项列表<br>
	 * 要求：<br>
	 * <p>1.根据掩码设定项目状态</p>
	 * @return 扫描类型列表 {@link EnumDvbcScanType}
	 */
	List<EnumDvbcScanType> eventTvScanDvbcGetScanTypeOptionsList();

	/**
	 * 事件：设置参数并开始搜台<br>
	 * 要求：<br>
	 * <p>1.根据mode决定搜索方式，及确定是否使用及使用frequency,symrate,modulation</p>
	 * @param scanType 扫描类型
	 * @param freq 频点
	 * @param symbol 符号率
	 * @param netId start netId
	 * @param modulation 调变
	 * @return 开始成功或失败
	 */
	boolean eventTvScanDvbcStartScan(EnumDvbcScanType scanType,int freq,int symbol,int netId,EnumModulation modulation);

	/**
	 * 事件：停止搜索
	 * @return
    */
	boolean eventTvScanDvbcStopScan();

	/**
	 * 事件：查询是否正在扫描<br>
	 * 要求：<br>
	 * @return true:正在扫描 false:未在扫描
	 */
	boolean eventTvScanDvbcIsScanning();

	/**
	 * 事件：复位"DVBC"所有数值<br>
	 * 要求：<br>
	 * <p>1.复位函数必须处理相关"DVBC"数据</p>
	 * <p>2.复位所涉及到的数据必须按照指定复位类型分别保存</p>
	 * 
	 * @param resetType [1] 恢复至工厂设定 
	 * @param resetType [2] 恢复至默认设定
	 * @return 
	 */
	boolean eventTvScanDvbcReset(EnumResetLevel  resetType);

	/**
	 * 事件：获取当前的频点<br>
	 * 要求：<br>
	 * <p>1.获取当前的频点</p>
	 * @return 当前的频点
	 */
	int eventGetTvScanDvbcFrequency();

	/**
	 * 事件：获取当前调变<br>
	 * 要求：<br>
	 * <p>1.获取当前调变</p>
	 * @return {@link EnumModulation}
	 */
	EnumModulation eventGetTvScanDvbcModulation();

	/**
	 * 事件：获取当前符号率<br>
	 * 要求：<br>
	 * <p>1.获取当前符号率</p>
	 * @return 当前符号率
	 */
	int eventGetTvScanDvbcSymbolRate();

	/**
	 * 事件：获取NetworkId<br>
	 * 要求：<br>
	 * <p>1.获取networkid</p>
	 * @return NetworkId
	 */
	int eventGetNetworkId();

	/** 通知“扫台进度”变化
	* @param progress paramKey:"progress" 搜索百分比 
	* @param frequency paramKey:"frequency" 频率 
	* @param symbolRate paramKey:"symbolRate" 符号率
	* @param enumModulation paramKey:"modulation" 调变
	* @param signalLevel paramKey:"signalLevel" 信号强度
	* @param qualityLevel paramKey:"qualityLevel" 信号质量
	* @param foundVideoCount paramKey:"foundVideoChNum" 已搜索到video频道数目
	* @param foundAudioCount paramKey:"foundAudioChNum" 已搜索到audio频道数目
	* @param foundDataCount paramKey:"foundDataChNum" 已搜索到data频道数目
	*/
	@NotifyAction("notifyTvScanDvbcScanningProgressUpdate")
	public void notifyTvScanDvbcScanningProgressUpdate(
			@NotifyParams("progress") int progress,
			@NotifyParams("frequency") int frequency,
			@NotifyParams("symbolRate") int symbolRate,
			@NotifyParams("modulation") EnumModulation enumModulation,
			@NotifyParams("signalLevel") int signalLevel,
			@NotifyParams("qualityLevel") int qualityLevel,
			@NotifyParams("foundVideoChNum") int foundVideoCount,
			@NotifyParams("foundAudioChNum") int foundAudioCount,
			@NotifyParams("foundDataChNum") int foundDataCount);

	/** 通知"TV DVBC搜索结束" */
	@NotifyAction("notifyTvScanDvbcScanFinished")
	public void notifyTvScanDvbcScanFinished();
}
