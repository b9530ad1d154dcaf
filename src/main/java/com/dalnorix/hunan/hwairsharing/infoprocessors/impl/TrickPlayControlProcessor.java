/*
 * Translates a trick-play JSON message into a local broadcast for the current player. The numeric
 * trickPlayMode picks a ctrl_code extra, adding a seek position or speed where needed, and the
 * broadcast is sent even when no mode matched and no ctrl_code was set.
 */
package com.dalnorix.hunan.hwairsharing.infoprocessors.impl;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.hwairsharing.infoprocessors.interfaces.AbstractProcessor;

import org.json.JSONObject;

public class TrickPlayControlProcessor extends AbstractProcessor{

	public TrickPlayControlProcessor(Context cxt, JSONObject data) {
		super(null, cxt, data);
	}

	@Override
	public void process() {
		do {
			if (null == mJSONData) {
				Logger.i(SUB_TAG, "process JSON数据为空！");
				break;
			}
			Logger.i(SUB_TAG,"JSON数据为" + mJSONData);
			// optInt gives 0 when trickPlayMode is missing or not numeric, and 0 maps to play.
			int intTrickPlayMode = mJSONData.optInt("trickPlayMode");
			String trickPlayMode = String.valueOf(intTrickPlayMode);
			Logger.i(SUB_TAG, "trickPlayMode="+trickPlayMode);
			final Intent service = new Intent();
			service.setAction("com.dalnorix.hunan.logic_event.ctrl_in_current");
			service.putExtra("Cmd","com.dalnorix.hunan.cmd.ctrl_in_current");
			if("0".equals(trickPlayMode)){//继续播放
				Logger.i(SUB_TAG, "play");
				service.putExtra("ctrl_code","play");
			}else if("1".equals(trickPlayMode)){//暂停播放
				Logger.i(SUB_TAG, "pause");
				service.putExtra("ctrl_code","pause");
			}else if("3".equals(trickPlayMode)){//跳转到指定位置
				Logger.i(SUB_TAG, "seek");
				int seekPosition = mJSONData.optInt("seekPosition");
				service.putExtra("ctrl_code","seek");
				service.putExtra("seek_to_position",seekPosition);
			}else if("2".equals(trickPlayMode)){//快进或快退
				Logger.i(SUB_TAG, "backward or forward");
				// A positive speed means forward and a negative one rewind; a speed of 0 adds no
				// ctrl_code, yet fastSpeed is still sent.
				int speed = mJSONData.optInt("fastSpeed");
				if(speed > 0)
					service.putExtra("ctrl_code","forward");
				else if(speed < 0)
					service.putExtra("ctrl_code","rewind");
				service.putExtra("fastSpeed",speed);
				
			}else if("4".equals(trickPlayMode)){//立刻回到起始位置
				Logger.i(SUB_TAG, "to beginning");
				service.putExtra("ctrl_code","to_beginning");
			}else if("5".equals(trickPlayMode)){//立刻回到结束位置
				Logger.i(SUB_TAG, "to end");
				service.putExtra("ctrl_code","to_end");
			}else if("10".equals(trickPlayMode)){//切换到原始直播（临时切走之前的状态）
				Logger.i(SUB_TAG, "exit player");
				service.putExtra("ctrl_code","exit_player");
			}
			// LocalBroadcastManager delivers only to receivers registered with it in this process.
			LocalBroadcastManager.getInstance(getContext()).sendBroadcast(service);
			
		} while (false);
	}

}
