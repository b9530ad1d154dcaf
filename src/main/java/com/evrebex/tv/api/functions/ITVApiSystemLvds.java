package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumColorDepth;
import com.evrebex.tv.api.aidl.EnumLvdsMap;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * <b>LVDS</b>
 * <p>
 * 1. 目标：<br>
 * 本类为应用开发提供“LVDS”相关的功能函数；<br>	 
 * <p> 
 * 2. 使用：<br>
 * 此处的“系统功能管理总线”，已经实例化好了本接口；<br>
 * 因此应用可直接在samplepage中调用本接口中的函数；
 *
 */
@ResetAction(reset = "eventSystemLvdsReset")
public interface ITVApiSystemLvds {
    
	/**
	 * 事件：Set LVDS Mapping<br>
	 * 要求：<br>
	 * <p>1.Set LVDS Mapping</p>
	 * @param map lvds mapping： {@link EnumLvdsMap}
	 * @return 
	 */
	boolean eventSystemLvdsMappingSetValue(EnumLvdsMap map);
    
	/**
	 * 事件：Get LVDS Mapping<br>
	 * 要求：<br>
	 * <p>1.get LVDS mapping</p>
	 * @return map lvds mapping： {@link EnumLvdsMap}
	 */
    EnumLvdsMap eventSystemLvdsMappingGetValue();
    
    /**
     * 事件：获取LVDS Color Depth<br>
     * 要求：<br>
     * <p>1.get LVDS color depth</p>
     * @return map lvds color depth： {@link EnumColorDepth}
     */
    EnumColorDepth eventSystemLvdsColorDepthGetValue();
    
    /**
     * 事件：Set LVDS Color Depth<br>
     * 要求：<br>
     * <p>1.set LVDS color depth</p>
     * @param map lvds color depth： {@link EnumColorDepth}
     * @return 
     */
    boolean eventSystemLvdsColorDepthSetValue(EnumColorDepth map);
    
    /**
     * 事件：获取LVDS Dither status<br>
     * 要求：<br>
     * <p>1.get LVDS Dither status</p>
     * @return boolean
     */
    boolean eventSystemLvdsDitherIsEnabled();
    
    /**
     * 事件：Set LVDS Dither status<br>
     * 要求：<br>
     * <p>1.set LVDS Dither status</p>
     * @param on
     * @return 
     */
    boolean eventSystemLvdsDitherSetEnable(boolean on);
    
    /**
     * 事件：获取SSC步阶<br>
     * 要求：<br>
     * <p>Get SSC value</p>
     * @return 
     */
    int eventSystemLvdsSSCGetStep();
    
    /**
     * 事件：Set LVDS SSC step value<br>
     * 要求：<br>
     * <p>Set LVDS SSC step value</p>
     * @param value [0~31]
     * @return 
     */
    boolean eventSystemLvdsSSCSetStep(int value);
    
    /**
     * 事件：获取SSC 振幅<br>
     * 要求：<br>
     * <p>Get LVDS SSC span value</p>
     * @return 
     */
    int eventSystemLvdsSSCGetSpan();
    
    /**
     * 事件：Set LVDS SSC span value<br>
     * 要求：<br>
     * <p>Set LVDS SSC span value</p>
     * @param value [0~31]
     * @return 
     */
    boolean eventSystemLvdsSSCSetSpan(int value);
    
    /**
     * 事件：Get LVDS SSC swing value<br>
     * 要求：<br>
     * <p>Get LVDS SSC swing value</p>
     * @return value [0~255]
     */
    int eventSystemLvdsSSCGetSwing();
    
    /**
     * 事件：Set LVDS SSC swing value<br>
     * 要求：<br>
     * <p>Set LVDS SSC swing value</p>
     * @param value [0~255]
     * @return 
     */
    boolean eventSystemLvdsSSCSetSwing(int value);
    
    /**
     * 事件：reset lvds setting<br>
     * 要求：<br>
     * <p>1.reset lvds setting</p>
     * @param resetType [0~1], 0 is factory reset, 1 is picture setting reset
     * @return 
     */
    boolean eventSystemLvdsReset(EnumResetLevel resetType);
    
    /**
     * 事件：Get swap data status<br>
     * 要求：<br>
     * <p>1.Get swap data status</p>
     * @return boolean
     */
    boolean eventSystemLvdsPortSwapIsEnabled();
    
    /**
     * 事件：Set swap data status<br>
     * 要求：<br>
     * <p>1.Set swap data status</p>
     * @param on
     * @return 
     */
    boolean eventSystemLvdsPortSwapSetEnable(boolean on);
}
