package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumColorDepth;
import com.evrebex.tv.api.aidl.EnumLvdsMap;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * <b>LVDS_FRC</b>
 * <p>
 * 1. 目标：<br>
 * 本类为应用开发提供“LVDS_FRC”相关的功能函数；<br>	 
 * <p> 
 * 2. 使用：<br>
 * 此处的“系统功能管理总线”，已经实例化好了本接口；<br>
 * 因此应用可直接在samplepage中调用本接口中的函数；
 *
 */
@ResetAction(reset = "eventSystemLvdsFrcReset")
public interface ITVApiSystemLvdsFrc {
    
	/**
	 * 事件：Set LVDS_FRC Mapping<br>
	 * 要求：<br>
	 * <p>1.Set LVDS_FRC Mapping</p>
	 * @param map lvds_frc mapping： {@link EnumLvdsMap}
	 * @return 
	 */
	boolean eventSystemLvdsFrcMappingSetValue(EnumLvdsMap map);
    
	/**
	 * 事件：Get LVDS_FRC Mapping<br>
	 * 要求：<br>
	 * <p>1.get LVDS_FRC mapping</p>
	 * @return map lvds_frc mapping： {@link EnumLvdsMap}
	 */
    EnumLvdsMap eventSystemLvdsFrcMappingGetValue();

    /**
     * 事件：Get Tcon Version Code<br>
     * 要求：<br>
     * <p>1.get tcon version(include: F/W, B/L, T-CHIP, Panel, Binding)</p>
     * @return 
     */
    String eventSystemLvdsFrcGetVersion();

    /**
     * 事件：Do Tcon upgrade<br>
     * 要求：<br>
     * <p>1.do tcon upgrade</p>
     * @return 
     */
    boolean eventSystemLvdsFrcDoUpgrade();
    
    /**
     * 事件：获取LVDS_FRC的数据通道数<br>
     * 要求：<br>
     * <p>get LVDS_FRC's data channel count</p>
     * @return 
     */
    int eventSystemLvdsFrcPortSwapGetMaxChannelNum();
    
    /**
     * 事件：获取LVDS_FRC当前的数据通道<br>
     * 要求：<br>
     * <p>get LVDS_FRC current data channel</p>
     * @return 
     */
    int eventSystemLvdsFrcPortSwapGetChannel();
    
    /**
     * 事件：Set the LVDS_FRC data channel<br>
     * 要求：<br>
     * <p>set the LVDS_FRC data channel</p>
     * @param index [1~4] 
     * @return 
     */
    boolean eventSystemLvdsFrcPortMapSetChannel(int index);


    /**
     * 事件：获取SSC步阶<br>
     * 要求：<br>
     * <p>Get SSC step value</p>
     * @return 
     */
    int eventSystemLvdsFrcSSCGetStep();
    
    /**
     * 事件：Set LVDS_FRC SSC step value<br>
     * 要求：<br>
     * <p>Set LVDS_FRC SSC step value</p>
     * @param value [0~31]
     * @return 
     */
    boolean eventSystemLvdsFrcSSCSetStep(int value);
    
    /**
     * 事件：获取SSC 振幅<br>
     * 要求：<br>
     * <p>Get LVDS_FRC SSC span value</p>
     * @return 
     */
    int eventSystemLvdsFrcSSCGetSpan();
    
    /**
     * 事件：Set LVDS_FRC SSC span value<br>
     * 要求：<br>
     * <p>Set LVDS_FRC SSC span value</p>
     * @param value [0~31]
     * @return 
     */
    boolean eventSystemLvdsFrcSSCSetSpan(int value);

    /**
     * 事件：获取SSC 振幅
     * 要求：
     * <p>Get LVDS_FRC DDR SSC span value</p>
     * @return
     */
    int eventSystemLvdsFrcDDRSSCGetSpan();

    /**
     * 事件：获取SSC 步进
     * 要求：
     * <p>Get LVDS_FRC DDR SSC step value</p>
     * @return
     */
    int eventSystemLvdsFrcDDRSSCGetStep();

    /**
     * 事件：设置SSC 振幅
     * 要求：
     * <p>Set LVDS_FRC DDR,SSC span value</p>
     * @return
     */
    boolean eventSystemLvdsFrcDDRSSCSetSpan(int span);

    /**
     * 事件：设置SSC 步进
     * 要求：
     * <p>Set LVDS_FRC DDR SSC step value</p>
     * @return
     */
    boolean eventSystemLvdsFrcDDRSSCSetStep(int step);
    /**
     * 事件：获取LVDS_FRC Color Depth<br>
     * 要求：<br>
     * <p>get LVDS_FRC color depth</p>
     * @return map lvds_frc color depth： {@link EnumColorDepth}
     */
    EnumColorDepth eventSystemLvdsFrcColorDepthGetValue();
    
    /**
     * 事件：Set LVDS_FRC Color Depth<br>
     * 要求：<br>
     * <p>set LVDS_FRC color depth</p>
     * @param map lvds_frc color depth： {@link EnumColorDepth}
     * @return 
     */
    boolean eventSystemLvdsFrcColorDepthSetValue(EnumColorDepth map);
   
    /**
     * 事件：reset lvds_frc setting<br>
     * 要求：<br>
     * <p>1.reset lvds_frc setting</p>
     * @param resetType [0~1], 0 is factory reset, 1 is picture setting reset
     * @return 
     */
    boolean eventSystemLvdsFrcReset(EnumResetLevel resetType);
    
    
}
