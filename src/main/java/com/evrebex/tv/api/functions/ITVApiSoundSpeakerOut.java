package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.NotifyAction;
import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumCurveKeyPoint;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * <b>Speaker</b>
 * <p>
 * 1. 目标：<br>
 * 本类为应用开发提供“Speaker”相关的功能函数；<br>	 
 * <p> 
 * 2. 使用：<br>
 * 此处的“系统功能管理总线”，已经实例化好了本接口；<br>
 * 因此应用可直接在samplepage中调用本接口中的函数；
 *
 */
@ResetAction(reset = "eventSoundSpeakerOutReset")
public interface ITVApiSoundSpeakerOut {

	/** “SPEAKER输出”相关数据变更通知 */
	@NotifyAction("notifySoundSpeakerOutChange")
	public void notifySoundSpeakerOutChange();
	
		
	/**
	 * 事件：set audio delay value
	 * <p>audio delay</p>
	 * <p>1.value is 0-500</p>
	 * @param delay
	 * 
	 */
	boolean eventSoundSpeakerOutSetAudioDelay(int delay);
	
	/**
	 * 事件：get Volume Mute value
	 * <p>desc: get Volume Mute value or not MUTE, true is mute, otherwise unmute</p>
	 * @return boolean
	 */
	boolean eventSoundSpeakerOutIsMute();
		
	
	/**
	 * 事件：set Volume Mute value
	 * <p>desc: set true is mute, otherwise unmute</p>
	 * @param mute
	 * @return boolean
	 */
	boolean eventSoundSpeakerOutSetMute(boolean mute);
	
	/**
	 * 事件：get audio delay value
	 * <p>audio delay</p>
	 * <p>1.value is 0-500</p>
	 * @return int value
	 */
	int eventSoundSpeakerOutGetAudioDelay();
	
	/**
	 * 事件：set Volume value
	 * @param volume value(0-100)
	 * @return boolean
	 */
	boolean eventSoundSpeakerOutSetVolume(int volume);
	
	/**
	 * 事件：get Volume value
	 * @return int volume value(0-100)
	 */
	int eventSoundSpeakerOutGetVolume();
	
	 /**
     * 事件：Set subwoofer Balance	<br>
     * Set subwoofer balance, value range is [-16,16]<br>
     * 
     * @param value 左右声道综合平衡
     * @return boolean
     */
	boolean eventSoundSpeakerOutSetBalance(int value);
	
	/**
     * 事件：Set Enable/Disable subwoofer
     * @param enable
     * @return boolean
     */
	boolean eventSoundSpeakerOutSetEnable(boolean enable);
	
	/**
     * 事件：Verify enable
     * @return boolean
     */
	boolean eventSoundSpeakerOutIsEnabled();
	
	/**
     * 事件：Get subwoofer Balance	<br>
     * Get subwoofer Balance, value range is [-16,16]<br>
     *
     * @return int
     */
	int eventSoundSpeakerOutGetBalance();
	
	/**
     * 事件：获取音效表元素 <br>
     *  根据元素的索引值来获取对应的音效元素值.<br>
     *  key :the index of popularly use sound mode,must from 0 to 7<br>
     * @param keyPoint 关键点
     * @return 关键点对应的值
     */
    int eventSoundSpeakerOutGetVolumeCurveValue(EnumCurveKeyPoint keyPoint);
    
    /**
     * 事件：设置音效表中的元素值<br>
     * 根据音效表中的元素值修改，然后保存.<br>
     * @param keyPoint The index of popularly use sound mode,must from 0 to 7<br>
     * @param value 调整值
     * @return boolean
     */
    boolean eventSoundSpeakerOutSetVolumeCurveValue(EnumCurveKeyPoint keyPoint, int value);
    
	/**
	 * 事件：复位"SPEAKER音量及平衡"所有数值<br>
	 * 要求：<br>
	 * <p>1.复位函数必须处理相关"SPEAKER"数据</p>
	 * <p>2.复位所涉及到的数据必须按照指定复位类型分别保存</p>
	 * 
	 * @param resetType 复位类型 {@link EnumResetLevel}
	 * <p>复位类型 :[1] 恢复至工厂设定</p>
	 * <p>复位类型 :[2] “画面”出厂设定复位</p>
	 * @return 
	 */
	boolean eventSoundSpeakerOutReset(EnumResetLevel  resetType);
	
	
}
