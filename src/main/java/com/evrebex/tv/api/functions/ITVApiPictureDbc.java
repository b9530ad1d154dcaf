package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.NotifyAction;
import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumCurveKeyPoint;
import com.evrebex.tv.api.aidl.EnumItemStatus;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * <b>动态背光对比度</b>
 * <p>
 * 1. 目标：<br>
 * 本类为应用开发提供“动态背光对比度”相关的功能函数；<br>	 
 * <p> 
 * 2. 使用：<br>
 * 此处的“系统功能管理总线”，已经实例化好了本接口；<br>
 * 因此应用可直接在samplepage中调用本接口中的函数；
 *
 */
@ResetAction(reset = "eventPictureDbcReset")
public interface ITVApiPictureDbc {
	
	/** dbc相关数据发生变化
	 * <p><ul>
	 * <li>DBC使能:    {@link #eventPictureDbcIsEnable()}</li>
	 * <li>DBC项目状态: {@link #eventPictureDbcGetItemStatus()}</li>
	 * </ul></p>
	 */
	@NotifyAction("notifyPictureDbcChange")
	public void notifyPictureDbcChange();
	
	/**
	 * 事件：获取动态背光对比度曲线值	<br>
	 * 要求：<br>
	 * <p>1.将当前对应的动态对比度曲线关键点的值放回到UI进行显示</p>
	 * @param curvekey 曲线关键点{@link EnumCurveKeyPoint}
	 * @return int 关键点对应的值
	 */
	int eventPictureDbcGetCurveValue(EnumCurveKeyPoint curvekey);
	
	/**
	 * 事件：调整动态背光对比度曲线值	<br>
	 * @param curvekey 曲线关键点{@link EnumCurveKeyPoint}
	 * @param value 调整值
	 * @return 成功or失败
	 */
	boolean eventPictureDbcSetCurveValue(EnumCurveKeyPoint curvekey, int value);
    
	/**
	 * 事件：获取"动态背光对比度"可用状态<br>
	 * 要求：<br>
	 * <p>1.返回在UI上"动态背光对比度"栏目实际状态</p>
	 * <p>2.状态值由"可用"及“不可用”两种状态组成</p>
	 * @return 成功or失败 
	 */
	boolean eventPictureDbcIsEnable();
	
	/**
	 * 事件：设置"动态背光对比度"可用状态<br>
	 * 要求：<br>
	 * <p>1.设置完成后，应通知其它继承类刷新UI上的按键状态</p>
	 * @param enable 是否可用
	 * @return 成功or失败 
	 */
	boolean eventPictureDbcSetEnable(boolean enable);
	
	/**
	 * 事件：获取“动态背光"项目状态<br>
	 * 要求：<br>
	 * <p>1.返回“动态背光”项目(可用or不可用)在UI中的显示状态</p>
	 * <p>注：本函数的意义在于：由"图像模式"而引起的"动态背光"项目状态的变化。"动态背光"项目本身的"可用"or"不可用"并不在这里被处理</p>
	 * 
	 * @return  {@link EnumItemStatus}
	 */
	EnumItemStatus eventPictureDbcGetItemStatus();
	
	 /**
	 * 事件：复位"动态背光对比度"所有数值<br>
	 * 要求：<br>
	 * <p>1.复位函数必须处理相关"动态背光"数据</p>
	 * <p>2.复位所涉及到的数据必须按照指定复位类型分别保存</p>
	 * 
	 * @param resetType 复位类型 {@link EnumResetLevel}
	 * <p>复位类型 :[1] 恢复至工厂设定</p>
	 * <p>复位类型 :[2] “画面”出厂设定复位</p>
	 * @return 
	 */
	boolean eventPictureDbcReset(EnumResetLevel  resetType);
}
