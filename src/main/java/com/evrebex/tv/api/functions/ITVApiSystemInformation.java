package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * <b>系统信息数据接口</b>
 * <p>
 * 1. 目标：<br>
 * 本类为应用开发提供“系统信息数据”相关的功能函数；<br>	 
 * <p> 
 * 2. 使用：<br>
 * 此处的“系统功能管理总线”，已经实例化好了本接口；<br>
 * 因此应用可直接在samplepage中调用本接口中的函数；
 *
 */
@ResetAction(reset = "eventSystemInformationReset")
public interface ITVApiSystemInformation {
	
	/**
	 * 事件：get FW version
	 * <p> This is for get Firmware version data </p>
	 * <p> 1.get from third part module </p>
	 * 
	 * @return version value
	 */
	String eventSystemInformationGetFirmwareVersion();
	
	/**
	 * 事件：get BootLoader version
	 * <p> This is for get BootLoader version data </p>
	 * <p> 1.read from eMMC</p>
	 * 
	 * @return version value
	 */
	String eventSystemInformationGetBootLoaderVersion();
	
	/**
	 * 事件：get Chip Name 
	 * <p> This is for get Chip Name </p>
	 * <p> 1.read from eMMC</p>
	 * 
	 * @return Chip Name
	 */
	String eventSystemInformationGetChipName();
	
	/**
	 * 事件：get Tuner Model
	 * <p> This is for get Tuner Model </p>
	 * 
	 * @return Tuner Model value
	 */
	String eventSystemInformationGetTunerModel();
	
	/**
	 * 事件：get Panel Model
	 * <p> This is for get Panel Model </p>
	 * 
	 * @return Panel Model value
	 */
	String eventSystemInformationGetPanelModel();
	
	/**
	 * 事件：get Board Model
	 * <p> This is for get Board Model </p>
	 * 
	 * @return Board Model value
	 */
	String eventSystemInformationGetBoardModel();
	
	/**
	 * 事件：复位"系统信息"所有数值<br>
	 * 要求：<br>
	 * <p>1.复位函数必须处理相关"系统信息"数据</p>
	 * <p>2.复位所涉及到的数据必须按照指定复位类型分别保存</p>
	 * 
	 * @param resetType 复位类型 {@link EnumResetLevel}
	 * <p>复位类型 :[1] 恢复至工厂设定</p>
	 * <p>复位类型 :[2] “画面”出厂设定复位</p>
	 * @return 
	 */
	boolean eventSystemInformationReset(EnumResetLevel  resetType);
	
	/**
	 * 事件：get FTIBootUpShowFlag
	 * <p> This is for get FTIBootUpShowFlag value</p>
	 * @return boolean
	 */
	boolean eventSystemInformationGetFTIBootUpShowFlag();
	
	/**
	 * 事件：set FTIBootUpShowFlag
	 * @param flag
	 * @return boolean
	 */
	boolean eventSystemInformationSetFTIBootUpShowFlag(boolean flag);
	
	/**
	 * 事件：获取软件升级文件名
	 * @return String
	 */
	String eventSystemInformationGetFWUpgradeFileName();
	
}
