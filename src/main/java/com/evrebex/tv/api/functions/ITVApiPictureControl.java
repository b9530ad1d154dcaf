package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.NotifyAction;
import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumCurveKeyPoint;
import com.evrebex.tv.api.aidl.EnumItemStatus;
import com.evrebex.tv.api.aidl.EnumModeOptionId;
import com.evrebex.tv.api.aidl.EnumPictureControlItem;
import com.evrebex.tv.api.aidl.EnumResetLevel;

import java.util.List;

/**
 * <b>画面控制</b>
 * <p>
 * 1. 目标：<br>
 * 本类为应用开发提供“画面控制”相关的功能函数；<br>	 
 * <p> 
 * 2. 使用：<br>
 * 此处的“系统功能管理总线”，已经实例化好了本接口；<br>
 * 因此应用可直接在samplepage中调用本接口中的函数；
 *
 */
@ResetAction(reset = "eventPictureControlReset")
public interface ITVApiPictureControl {
	
	/** “画面调节参数”变更通知
	 * <p><ul>
	 * <li>画面调节模式: {@link #eventGetCurrentPictureMode()}</li>
	 * <li>画面模式项目值: {@link #eventPictureControlGetValue(EnumPictureControlItem)}</li>
	 * <li>画面模式项目状态: {@link #eventPictureControlGetItemStatus(EnumPictureControlItem)}</li>
	 * </ul></p>
	 */
	@NotifyAction("notifyPictureControlChange")
	public void notifyPictureControlChange();
	
	/**
	 * 事件：获取当前画面调节模式<br>
	 * 要求：<br>
	 * <p>1.返回在UI上"画面模式"栏目所对应的画面调节模式</p>
	 * <p>2.从只读内存(ROM)中严格按位获取；必须注意及时更新只读内存(ROM)中出厂本底数据！</p>
	 * @return {@link EnumModeOptionId}
	 */
	EnumModeOptionId eventGetCurrentPictureMode();
	
	/**
	 * 事件：设置当前的画面调节模式<br>
	 * 要求：<br>
	 * <p>1.把当前模式切换至指定的模式</p>
	 * <p>2.切换完成后，应通知其它继承类刷新UI上的按键状态</p>
	 * 
	 * @param eventID	{@link EnumModeOptionId}
	 * @return 成功or失败 
	 */
	boolean eventSetCurrentPictureMode(EnumModeOptionId eventID);
	
	/**
	 * 事件：获取画面调节模式列表<br>
	 * 要求：<br>
	 * <p>1.按照项目要求返回调整时支持的“画面模式”；</p>
	 * 	<br>
	 * <p>2.模式列表由模式ID构成，按UI设计要求放入枚举数组中，用以填充按键</p>
	 * <p>注：本函数必须在对其它函数的使用之前被调用</p>
	 * @return 模式列表 {@link EnumModeOptionId}
	 */
	List<EnumModeOptionId> eventGetPictureModeOptions();

	/**
	 * 事件：获取“画面控制”项目值	<br>
	 * 要求：<br>
	 * <p>1.对于有二次菜单的项目(如“色温”)返回相应的下级项目(‘色温调整’)的值</br>
	 * <p>2.以百分比形式返回离中间位置的游标所代表的值</p>
	 * <p>3.当相关项目无{@link #statusNormal},即非正常状态时，不作任何处理直接返回false；<br>
	 * &nbsp;&nbsp&nbsp&nbsp&nbsp&nbsp可以在项目状态有变化时作为特殊动作处理</p>
	 * <br>
	 * 注:<br>
	 * <p>1."锐利度"有二次菜单"锐利度调整"</p>
	 * <p>2."色温"有二次菜单"色温调整"</p>
	 * <p>3."动态背光"有二次菜单"最大亮度"</p>
	 * @param itemKey 调节项目{@link EnumPictureControlItem}
	 * @return int 百分比[-100-100]
	 */
	int eventPictureControlGetValue(EnumPictureControlItem itemKey);
	
	/**
	 * 事件：调节“画面控制”项目值	<br>
	 * 要求：<br>
	 * <p>1.对于有二次菜单的项目(如“色温”)调节相应的下级项目(‘色温调整’)的值</br>
	 * <p>2.以百分比形式设置离中间位置的游标所代表的值</p>
	 * <p>3.当相关项目无{@link #statusNormal},即非正常状态时，不作任何处理直接返回false；<br>
	 * &nbsp;&nbsp&nbsp&nbsp&nbsp&nbsp可以在项目状态有变化时作为特殊动作处理</p>
	 * <br>
	 * 注:<br>
	 * <p>1."锐利度"有二次菜单"锐利度调整"</p>
	 * <p>2."色温"有二次菜单"色温调整"</p>
	 * <p>3."动态背光"有二次菜单"最大亮度"</p>
	 * @param itemKey 调节项目{@link EnumPictureControlItem}
	 * @param value int 百分比[-100-100]
	 * @return boolean 是否成功
	 */
	boolean eventPictureControlSetValue(EnumPictureControlItem itemKey, int value);
	
	/**
	 * 事件：复位“画面控制”所有数值<br>
	 * 要求：<br>
	 * <p>1.复位函数必须处理相关画面控制数据</p>
	 * <p>2.复位所涉及到的数据的保存需要按照指定复位类型分别保存</p>
	 * 
	 * @param resetType 复位类型 
	 * <p>复位类型 :[0] 恢复至工厂设定</p>
	 * <p>复位类型 :[1] 画面控制参数恢复默认</p>
	 * <p>复位类型 :[2] “画面”出厂设定复位</p>
	 * @return boolean 是否恢复成功
	 */
	boolean eventPictureControlReset(EnumResetLevel  resetType);
	
	/**
	 * 事件：获取“画面控制”项目状态<br>
	 * 要求：<br>
	 * <p>1.针对有子菜单的项目，如果子菜单为隐藏或者禁用状态，本函数返回的状态应该以子菜单的状态为准(禁用or隐藏)。</br>
	 * <p>2.对于禁用状态，必须发送通知</p>
	 * <p>3.此函数可由事件函数调用</p>
	 * 
	 * @param itemKey 调节项目{@link EnumPictureControlItem}
	 * @return {@link EnumItemStatus}
	 * <p>SourceSettings.HIDDEN   隐藏项目(‘FreeSyne’)‘调整’</p>
	 * <p>SourceSettings.ENABLED  可用 </p>
	 * <p>SourceSettings.DISABLED 禁用</p>
	 * 
	 */
	EnumItemStatus eventPictureControlGetItemStatus(EnumPictureControlItem itemKey);
	
	/**
	 * 事件：commit current picture control data as default<br>
	 * 要求：<br>
	 * <p>1.底层将目前dynamic表拷贝进default数据区,作为新的出厂本底数据</p>
	 * <p>2.具体实现在底层，此处只需调用底层指令</p>
	 * @return boolean 成功or失败
	 */
	boolean eventCommitCurrentPictureModeDataAsDefault();
	
	/**
	 * 事件：get gamma curve value<br>
	 * 要求：<br>
	 * <p>1.获取当前Gamma曲线的某个指定关键点的数值</p>
	 * <p>brief: get current gamma curve's value of a ponit</p>
	 * <p>detail: get gamma curve value of current mode and current screen by points</p>
	 * 
	 * @param key 调节项目{@link EnumPictureControlItem}
	 * @param point Gamma曲线点   {@link EnumCurveKeyPoint}
	 * @return int 
	 */
	int eventPictureControlGetCurveValue(EnumPictureControlItem key, EnumCurveKeyPoint point);
	
	/**
	 * 事件：set gamma curve value<br>
	 * 要求：<br>
	 * <p>1.调整当前Gamma曲线的某个指定关键点的数值</p>
	 * <p>brief: set current gamma curve's value of a ponit</p>
	 * <p>detail: set gamma curve value of current mode and current screen by points</p>
	 * 
	 * @param key 调节项目{@link EnumPictureControlItem}
	 * @param point Gamma曲线点 {@link EnumCurveKeyPoint}
	 * @param value Gamma值	
	 * @return 成功or失败 
	 */
	boolean eventPictureControlSetCurveValue(EnumPictureControlItem key, EnumCurveKeyPoint point, int value);
}
