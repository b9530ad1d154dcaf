package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * <b>系统Mac值读写</b>
 * <p>
 * 1. 目标：<br>
 * 本类为应用开发提供“系统Mac值读写”相关的功能函数；<br>	 
 * <p> 
 * 2. 使用：<br>
 * 此处的“系统功能管理总线”，已经实例化好了本接口；<br>
 * 因此应用可直接在samplepage中调用本接口中的函数；
 *
 */
@ResetAction(reset = "eventSystemMacReset")
public interface ITVApiSystemMac {
	/**
	 * 事件：get Mac data from Flash System partition<br>
	 * 要求：<br>
	 * <p>1.from system partition </p>
	 * 
	 * @return byte[]:the highest return as invalid
	 * byte[0]=0xFF; => error of flash
	 * byte[0]=0x01; => error of flash
	 * byte[0]=0x02; => error of flash
	 * byte[0]=0x03; => error of flash
	 * byte[0]=0x00; => error of param!
	 * byte[0]=0x10; => empty a whole partition fail
	 * byte[0]=0x20; => copy bulk data to flash fail
	 * byte[0]=0x30; => erase partition failed
	 * byte[0]=0x40; => copy mac addr to flash fail
	 * byte[0]=0x50; => empty a whole partition fail after copy mac addr
	 * byte[0]=0x60; => copy bulk data again, to flash
	 * byte[0]=0x70; => mac checksums not euqal, mac check
	 */
	byte[] eventSystemMacGetValue();
	
	/**
	 * 事件：Set Mac data to partition<br>
	 * 要求：<br>
	 * <p>1.to System partition</p>
	 * 
	 * @param macdata buffer value
	 * @return boolean
	 */
	boolean eventSystemMacSetValue(byte[] macdata);
	
	/**
	 * 事件：复位"系统Mac"所有数值<br>
	 * 要求：<br>
	 * <p>1.复位函数必须处理相关"系统Mac"数据</p>
	 * <p>2.复位所涉及到的数据必须按照指定复位类型分别保存</p>
	 * 
	 * @param resetType [1] 恢复至工厂设定</p>
	 * @param resetType [2] “画面”出厂设定复位</p>
	 * @return 
	 */	
	boolean eventSystemMacReset(EnumResetLevel resetType);
}
