package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.NotifyAction;
import com.evrebex.tv.api.NotifyParams;
import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EntityResolution;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.EnumSignalStatus;

/**
 * <b>系统讯号</b>
 * <p>
 * 1. 目标：<br>
 * 本类为应用开发提供“系统讯号”相关的功能函数；<br>	 
 * <p> 
 * 2. 使用：<br>
 * 此处的“系统功能管理总线”，已经实例化好了本接口；<br>
 * 因此应用可直接在samplepage中调用本接口中的函数；
 *
 */
@ResetAction(reset = "eventSystemSignalReset")
public interface ITVApiSystemSignal {
    
    
	/** 通知“没有讯号倒数" 的计时进度
    *  @param seconds paramKey:"RemainingSeconds" 剩余秒数 
    */
    @NotifyAction("notifySystemSignalLostPowerOffTimeRemaining")
    public void notifySystemSignalLostPowerOffTimeRemaining(@NotifyParams("RemainingSeconds") int seconds);
    
    /**
     * 事件：获取讯号状态<br>
     * 要求：<br>
     * <p>1.获取当前的讯号状态</p>
     * @return 讯号状态 {@link EnumSignalStatus}
     */
    EnumSignalStatus eventSystemSignalGetSignalState();
    
    /**
     * 事件：获取解析度<br>
     * 要求：<br>
     * <p>1.获取当前的解析度</p>
     * @return 解析度 {@link EntityResolution}
     */
    EntityResolution eventSystemSignalGetResolution();
    
    /**
     * 事件：复位"系统讯号"所有数值<br>
     * 要求：<br>
     * <p>1.复位函数必须处理相关"系统讯号"数据</p>
     * <p>2.复位所涉及到的数据必须按照指定复位类型分别保存</p>
     * 
     * @param resetType 复位类型 {@link EnumResetLevel}
     * <p>复位类型 :[1] 恢复至工厂设定</p>
     * <p>复位类型 :[2] “画面”出厂设定复位</p>
     * @return 
     */
    boolean eventSystemSignalReset(EnumResetLevel  resetType);
    
    /**
     * 事件：Verify Signal Lost Power off state<br>
     * 要求：<br>
     * <p>Verify Signal Lost Power off state operation</p>
     * @return boolean
     */
    boolean eventSystemSignalLostPowerOffIsEnabled();
    
    /**
     * 事件：Set Signal Lost Power off <br>
     * 要求：<br>
     * <p>save Signal Lost Power off data</p>
     * @param enable
     * @return boolean
     */
    boolean eventSystemSignalLostPowerOffSetEnable(boolean enable);
    
    
    /** 通知"讯号"变化
     * <p><ul>
     * <li>讯号状态: {@link #eventSystemSignalGetSignalState()}</li>
     * <li>解析度状态: {@link #eventSystemSignalGetResolution()}</li>
     * </ul></p>
     * @param enumSignalStatus paramKey:"enumSignalStatus" 讯号状态{@link EnumSignalStatus}
     */
    @NotifyAction("notifySystemSignalChange")
    public void notifySystemSignalChange(@NotifyParams("enumSignalStatus")EnumSignalStatus enumSignalStatus);
    
    
}
