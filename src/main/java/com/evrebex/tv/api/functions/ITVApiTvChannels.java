package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.NotifyAction;
import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EntityChannel;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.EnumProgramChangeType;
import com.evrebex.tv.api.aidl.EnumResetLevel;

import java.util.List;

/**
 * <b>频道管理</b>
 * <p>
 * 1. 目标：<br>
 * 本类为应用开发提供“频道管理”相关的功能函数；<br>	 
 * <p> 
 * 2. 使用：<br>
 * 此处的“系统功能管理总线”，已经实例化好了本接口；<br>
 * 因此应用可直接在samplepage中调用本接口中的函数；
 *
 */
@ResetAction(reset = "eventTvChannelsReset")
public interface ITVApiTvChannels {
	
	/** “频道”数据变更通知<br>
     * <ul>
     * <li>频道变更: {@link #eventTVChannelsGetChannel()}</li>
     * </ul>
     */
    @NotifyAction("notifyTvChannelChange")
    public void notifyTvChannelChange();

	/**
	 * 事件：复位"频道管理"所有数值<br>
	 * 要求：<br>
	 * <p>1.复位频道数据</p>
	 * <p>2.复位所涉及到的数据必须按照指定复位类型分别保存</p>
	 * 
	 * @param resetType 复位类型 {@link EnumResetLevel}
	 * <p>复位类型 :[1] 恢复至工厂设定</p>
	 * <p>复位类型 :[2] “画面”出厂设定复位</p>
	 * @return 
	 */
	boolean eventTvChannelsReset(EnumResetLevel  resetType);
	
	/**
	 * 事件：获取当前播放的频道<br>
	 * 要求：<br>
	 * <p>1.返回当前正在播放的频道</p>
	 * @return {@link EntityChannel}
	 */
	EntityChannel eventTVChannelsGetChannel();

	/**
	 * 事件：获取频道列表<br>
	 * 要求：<br>
	 * <p>1.按信源分类返回相应的频道列表</p>
	 * @param type 信源分类{@link EnumInputSourceCategory}
	 * @return List&lt;EntityChannel&gt; 频道列表
	 */
	List<EntityChannel> eventTVChannelsGetChannelList(EnumInputSourceCategory type);
	
	/**	
	 * 事件：切换频道<br>
	 * 要求：<br>
	 * <p>1.根据频道内部索引切换频道</p>
	 * @param chNumber 频道物理索号(内部号)
	 * @return boolean 是否操作成功
	 */
	boolean eventTVChannelsTuneChannelById(int chNumber);
	
	/**
	 * 事件：根据lcn跳转到指定频道<br>
	 * 要求：<br>
	 * <p>1.根据每个频道独有的lcn号+sublcn号进行切换</p>
	 * @param lcn 要切换的lcn号
	 * @param subLcn 要切换的subLcn号
	 * @return boolean 是否操作成功
	 */
	boolean eventTVChannelsTuneChannelByLcn(int lcn,int subLcn);
	
	/**
	 * 事件：频道切换<br>
	 * 要求：<br>
	 * <p>1.根据指定的选择的频道切换方式切换频道</p>
	 * <p>注：<br>
	 * <p>1.当频道独立顺搜播放时,需要频道顺序状态保存完毕</p>
	 * <p>2.当频道独立顺搜播放时,需要先保存目前频道成员数组中的频道状态,然后<br/>
	 * 再根据要求确定上下左右频道切换特定频道</p>
	 * <p>3.当频道独立跳台播放时,需要频道跳台状态保存完毕</p>
	 * <p>4.当频道独立跳台播放时,需要把跳过的频道(可能是无讯号或者跳台就不看) 从频道成员数组中跳过</p>
	 * @param type 输入参数 {@link EnumProgramChangeType }
	 * @return boolean 是否操作成功
	 */
	boolean eventTVChannelsProgramChange(EnumProgramChangeType type);
	
}
