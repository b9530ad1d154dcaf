package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.NotifyAction;
import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EntityEpgEvent;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * <b>分级控制</b>
 * <p>
 * 1. 目标：<br>
 * 本类为应用开发提供“分级控制听”相关的功能函数；<br>	 
 * <p> 
 * 2. 使用：<br>
 * 此处的“系统功能管理总线”，已经实例化好了本接口；<br>
 * 因此应用可直接在samplepage中调用本接口中的函数；
 *
 */
@ResetAction(reset = "eventSystemParentalControlReset")
public interface ITVApiSystemParentalControl {
	/** “分级"数据变更通知<br>
     * <ul>
     * <li>获取节目的分级锁定: {@link #eventSystemParentalControlGetLevel()}</li>
     * <li>设置节目的分级锁定: {@link #eventSystemParentalControlSetLevel(int)}</li>
     * </ul>
     */
    @NotifyAction("notifySystemParentalControlChange")
    public void notifySystemParentalControlChange();
	
	/** “分级发生改变"
     * @param entityEvent 相关的节目事件
     * @param isPinChecked 密码是否已确认
     */
    @NotifyAction("notifySystemParentalControlPopup")
    public void notifySystemParentalControlPopup(EntityEpgEvent entityEvent, boolean isPinChecked);
    

	/**
	 * 事件：设置新的分级锁定<br>
	 * 要求：<br>
	 * <p>1.输入正确的分级级别进行保存并激活，以防其它辅助功能进行值比较</p>
	 * @param value 级别
	 * @return 是否设置成功 
	 */
	boolean eventSystemParentalControlSetLevel(int value);
	
	/**
	 * 事件：获取当前分级锁定值<br>
	 * 要求：<br>
	 * <p>1.返回分级锁定的级别</p>
	 * 
	 * @return  int
	 */
	int eventSystemParentalControlGetLevel();
	
	 /**
	 * 事件：复位"系统分级"所有数值<br>
	 * 要求：<br>
	 * <p>1.复位函数必须处理相关"系统分级"数据</p>
	 * <p>2.复位所涉及到的数据必须按照指定复位类型分别保存</p>
	 * 
	 * @param resetType 复位类型 {@link EnumResetLevel}
	 * <p>复位类型 :[1] 恢复至工厂设定</p>
	 * <p>复位类型 :[2] “画面”出厂设定复位</p>
	 * @return 
	 */
	boolean eventSystemParentalControlReset(EnumResetLevel  resetType);
	
}
