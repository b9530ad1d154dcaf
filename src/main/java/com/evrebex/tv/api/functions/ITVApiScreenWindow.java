package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * <b>窗口控制</b>
 * <p>
 * 1. 目标：<br>
 * 本类为应用开发提供“窗口控制听”相关的功能函数；<br>	 
 * <p> 
 * 2. 使用：<br>
 * 此处的“系统功能管理总线”，已经实例化好了本接口；<br>
 * 因此应用可直接在samplepage中调用本接口中的函数；
 *
 */
@ResetAction(reset = "eventScreenWindowReset")
public interface ITVApiScreenWindow {
	/**
	 * 事件：Set Full screen	<br>
	 * 要求：<br>
	 * <p>1.Set Full screen</p>
	 * @return 成功or失败
	 */
	boolean eventScreenWindowSetFull();
	
	/**
	 * 事件：Set PIP screen value<br>
	 * 要求：<br>
	 * <p>1.Set PIP screen value</p>
	 * @param x 
	 * @param y
	 * @param w 
	 * @param h
	 * @return 
	 */
	boolean eventScreenWindowSetPipValue(int x, int y, int w, int h);
	
	/**
	 * 事件：Set screen mute
	 * <p>1.Only Set main window mute</p>
	 * @param open true open mute, otherwise close mute
	 * @return 成功or失败 
	 */
	boolean eventScreenWindowMute(boolean open);
	
	/**
	 * 事件：Get Mute flag<br>
	 * 要求：<br>
	 * <p>1. Get screen mute flag</p>
	 * <p>2. Only get main window mute flag</p>
	 * 
	 * @return 
	 */
	boolean eventScreenWindowGetMute();
	
	/**
	 * 事件：复位"窗口控制"所有数值<br>
	 * 要求：<br>
	 * <p>1.reset data</p>
	 * @param resetType 复位类型 
	 * <p>复位类型 :[0] 恢复至工厂设定</p>
	 * <p>复位类型 :[1] ScreenWindow恢复默认</p>
	 * <p>复位类型 :[2] “画面”出厂设定复位</p>
	 * @return boolean 是否恢复成功
	 */
	boolean eventScreenWindowReset(EnumResetLevel resetType);
}
