package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.NotifyAction;
import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumColorTempItem;
import com.evrebex.tv.api.aidl.EnumItemStatus;
import com.evrebex.tv.api.aidl.EnumModeOptionId;
import com.evrebex.tv.api.aidl.EnumResetLevel;

import java.util.List;

/**
 * <b>色温</b>
 * <p>
 * 1. 目标：<br>
 * 本类为应用开发提供“色温”相关的功能函数；<br>	 
 * <p> 
 * 2. 使用：<br>
 * 此处的“系统功能管理总线”，已经实例化好了本接口；<br>
 * 因此应用可直接在samplepage中调用本接口中的函数；
 *
 */
@ResetAction(reset = "eventPictureColorTempReset")
public interface ITVApiPictureColorTemp {
	
	/** “色温相关数据”变更通知<br>
	 * <ul>
	 * <li>色温模式: {@link #eventGetCurrentColorTempMode()}</li>
	 * <li>色温模式项目状态: {@link #eventPictureColorTempGetItemStatus(EnumColorTempItem)}</li>
	 * <li>色温模式项目值: {@link #eventPictureColorTempGetValue(EnumColorTempItem)}</li>
	 * </ul>
	 */
	@NotifyAction("notifyPictureColorTempChange")
	public void notifyPictureColorTempChange();
	
	/**
	 * 事件：获取当前色温模式<br>
	 * 要求：<br>
	 * <p>1.返回在UI上“色温”栏目所对应的色温模式</p>
	 * <p>2.从只读内存(ROM)中严格按位获取；必须注意及时更新只读内存(ROM)中出厂本底数据！</p>
	 * @return  {@link EnumModeOptionId}
	 */
	EnumModeOptionId eventGetCurrentColorTempMode();
	
	/**
	 * 事件：设置当前的色温模式<br>
	 * <p>1.把当前模式切换至指定的模式</p>
	 * <p>2.切换完成后，应通知其它继承类刷新UI上的按键状态</p>
	 * @param modeKey {@link EnumModeOptionId}
	 * @return 成功or失败 
	 */
	boolean eventSetCurrentColorTempMode(EnumModeOptionId modeKey);
	
	/**
	 * 事件：获取色温调整模式列表<br>
	 * 要求：<br>
	 * <p>1.按照项目要求返回调整时支持的"色温"模式；</p>
	 * 	<br>
	 * <p>2.模式列表由模式ID构成，按UI设计要求放入枚举数组中，用以填充按键</p>
	 * <p>注：本函数必须在对其它函数的使用之前被调用</p>
	 * @return 模式列表 {@link EnumModeOptionId}
	 */
	List<EnumModeOptionId> eventGetColorTempModeOptions();

	/**
	 * 事件：获取“色温调整”项目状态<br>
	 * 要求：<br>
	 * <p>1.返回“色温调整”某个项目(颜色‘R增益’或标准色 ‘R标准色’等等)在UI中的显示状态</p>
	 * <p>2.增益项目的状态值由{@link #statusNormal}或{@link #statusHidden}或{@link #statusDisable}三种状态组成</p>
	 * <p>3.标准色项目的状态值由以上三种状态，外加另一种: {@link #statusAdd}</p>
	 * 
	 * @param item 调项{@link EnumColorTempItem}
	 * @return  {@link EnumItemStatus}
	 */
	EnumItemStatus eventPictureColorTempGetItemStatus(EnumColorTempItem item);

	/**
	 * 事件：获取“色温调整”项目值	<br>
	 * 要求：<br>
	 * <p>1.根据项目id获取当前“色温调整”的R,G,B增益值，以及R,G,B标准色值</p>
	 * <p>2.以百分比形式返回离中间位置的游标所代表的值</p>
	 * <p>3.当相关项目无{@link #statusNormal},即非正常状态时，不作任何处理直接返回false；<br>
	 * &nbsp;&nbsp&nbsp&nbsp&nbsp&nbsp可以在项目状态有变化时作为特殊动作处理</p>
	 * @param colorTempItem 调项{@link EnumColorTempItem}
	 * @return int 百分比[-100-100]
	 */
	int eventPictureColorTempGetValue(EnumColorTempItem colorTempItem);
	
	/**
	 * 事件：调整“色温调整”项目值	
	 * <p>1.根据项目名称和按项目不同方式保存“色温”调整的R,G,B的增益或者标准色的数值</p>
	 * <p>2.当相关项目无{@link #statusNormal},即非正常状态时，不作任何处理直接返回false；<br>
	 * &nbsp;&nbsp&nbsp&nbsp&nbsp&nbsp可以在项目状态有变化时作为特殊动作处理</p>
	 * <p>3.value是百分比值</p>
	 * @param colorTempItem 调项{@link EnumColorTempItem}
	 * @param value int 百分比[-100-100]
	 * @return 
	 */
	boolean eventPictureColorTempSetValue(EnumColorTempItem colorTempItem, int value);
	
	/**
	 * 事件：复位“色温调整”相关数值<br>
	 * <p>1.复位函数必须处理相关色温数据</p>
	 * <p>2.复位所涉及到的数据必须按照指定复位类型分别保存</p>
	 * 
	 * @param resetType 复位类型 {@link EnumResetLevel}
	 * <p>复位类型 :[1] 恢复至工厂设定</p>
	 * <p>复位类型 :[2] 色温调整相关数值的复位，即恢复c成默认值</p>
	 * <p>复位类型 :[3] “画面”出厂设定复位</p>
	 * <p>复位类型 :[4] 单一颜色增益复位，即R,G,B恢复成默认值</p>
	 * <p>复位类型 :[5] “画面增益”出厂设定复位</p>
	 * @return 
	 */
	boolean eventPictureColorTempReset(EnumResetLevel  resetType);
	
	/**
	 * 事件：以目前数据作为出厂值<br>
	 * <p>1.底层将目前dynamic表拷贝进default数据区,作为新的出厂本底数据</p>
	 * <p>2.具体实现在底层，此处只需调用底层指令</p>
	 * @return 成功or失败
	 */
	boolean eventCommitCurrentColorTempModeDataAsDefault();
}
