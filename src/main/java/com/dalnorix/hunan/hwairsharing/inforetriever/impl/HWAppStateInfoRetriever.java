/*
 * Turns the player state into the JSON string that answers a "playerState" query, as the first
 * link of the retriever chain built by HWInfoRetrieverScheduler. The caller passes a
 * PlayerStateInfo through setData() before reading the JSON from getInfo(). getFilter() gives the
 * stateType this link answers.
 */
package com.dalnorix.hunan.hwairsharing.inforetriever.impl;

import com.google.gson.Gson;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.hwairsharing.data.PlayerStateInfo;
import com.dalnorix.hunan.hwairsharing.inforetriever.interfaces.IHWInfoRetriever;

/**
 * @Description: 负责封装「应用状态信息」
 * */
public class HWAppStateInfoRetriever implements IHWInfoRetriever {
	private static final String TAG = HWAppStateInfoRetriever.class.getSimpleName();
	private IHWInfoRetriever mNextRetriever = null;
	/** 播放器状态信息对象*/
	private PlayerStateInfo mPlayerStateInfo = null;

	@Override
	public String getFilter() {
		return "playerState";
	}

	@Override
	public String getInfo() {
		// A null state, from setData(null) or from no setData call at all, is replaced by a
		// default-constructed PlayerStateInfo, so a reply is still produced when no state has
		// arrived.
		if (mPlayerStateInfo == null) {
			Logger.i(TAG, "播放器已经停止，因此没有收到stateinfo数据！需要构造默认返回数据！");
			mPlayerStateInfo = new PlayerStateInfo();
		}

		Logger.i(TAG, "将要返回的playerStateInfo为" + mPlayerStateInfo.toString());

		Gson gson = new Gson();
		String json = gson.toJson(mPlayerStateInfo);

		// Starts as the empty string, so if Gson gave back null the method would return "" rather
		// than null.
		String data = "";
		if (json != null) {
			Logger.i(TAG, "转成json数据后的playerStateInfo为" + json.toString());
			data = json.toString();
		}

		return data;
	}

	@Override
	public IHWInfoRetriever getNextRetriever() {
		return mNextRetriever;
	}

	@Override
	public void setData(Object data) {
		// Any other type fails this cast with ClassCastException. Null passes the cast and is
		// replaced by a default in getInfo().
		mPlayerStateInfo = (PlayerStateInfo) data;
		Logger.i(TAG, "mPlayerStateInfo=" + mPlayerStateInfo);
		if (mPlayerStateInfo != null) {
			Logger.i(TAG, "mPlayerStateInfo=" + mPlayerStateInfo.toString());
		}
	}

	@Override
	public void setNextRetriever(IHWInfoRetriever nextRetriever) {
		mNextRetriever = nextRetriever;
	}

}
