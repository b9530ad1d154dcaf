package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.NotifyAction;
import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * <b>系统锁定</b>
 * <p>
 * 1. 目标：<br>
 * 本类为应用开发提供“系统锁定”相关的功能函数；<br>	 
 * <p> 
 * 2. 使用：<br>
 * 此处的“系统功能管理总线”，已经实例化好了本接口；<br>
 * 因此应用可直接在samplepage中调用本接口中的函数；
 *
 */
@ResetAction(reset = "eventSystemLockReset")
public interface ITVApiSystemLock {
    
	/** “系统锁定数据”变更通知<br>
     * <ul>
     * <li>获取“系统锁定”总开关: {@link #eventSystemLockIsMasterSwitchEnabled()}</li>
     * <li>设置“系统锁定”总开关: {@link #eventSystemLockSetMasterSwitchEnable(boolean)}</li>
	 * <li>修改系统锁定密码: {@link #eventSystemLockChangePassword(String, String)}</li>
	 * <li>确认系统锁定密码: {@link #eventSystemLockConfirmPassword(String)}</li>
     * </ul>
     */
    @NotifyAction("notifySystemLockChange")
    public void notifySystemLockChange();
    
    /**
	 * 事件：获取“系统锁定”总开关<br>
	 * @return true表示总开关在开，false表示总开关在关	    
	 */
	boolean eventSystemLockIsMasterSwitchEnabled();
	
    /**
     * 事件：设置“系统锁定”总开关
     * @param flag 是否打开“系统锁定”总开关
     * @return boolean
     */
	boolean eventSystemLockSetMasterSwitchEnable(boolean flag);
	
	/**
	 * 事件：confirm password
	 * <p> 1.confirm equal or not</p>
	 * <p> 2.return boolean</p>
	 * 
	 * @param newpassword
	 * @return boolean
	 */
	boolean eventSystemLockConfirmPassword(String newpassword);
	
	/**
	 * 事件：ChangePassword
	 * <p> 1.change password to new password</p>
	 * <p> 2.old password confirm</p>
	 * <p> 3.return boolean</p>
	 * 
	 * @param oldpassword
	 * @param newpassword
	 * @return boolean
	 */
	boolean eventSystemLockChangePassword(String oldpassword, String newpassword);
	
    
    /**
	 * 事件：复位"系统锁定"所有数值<br>
	 * 要求：<br>
	 * <p>1.复位函数必须处理相关"系统锁定"数据</p>
	 * <p>2.复位所涉及到的数据必须按照指定复位类型分别保存</p>
	 * 
	 * @param resetType 复位类型 {@link EnumResetLevel}
	 * <p>复位类型 :[1] 恢复至工厂设定</p>
	 * <p>复位类型 :[2] “画面”出厂设定复位</p>
	 * @return 
	 */
	boolean eventSystemLockReset(EnumResetLevel  resetType);
}
