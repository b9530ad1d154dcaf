/*
 * Turns a volume value into the JSON string that answers a "playerVolume" query. It is the last
 * link of the chain that HWInfoRetrieverScheduler builds. setData() receives a VolumeInfo before
 * getInfo() serialises it with Gson.
 */
package com.dalnorix.hunan.hwairsharing.inforetriever.impl;

import com.google.gson.Gson;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.hwairsharing.data.VolumeInfo;
import com.dalnorix.hunan.hwairsharing.inforetriever.interfaces.IHWInfoRetriever;

/**
 * @Description: 负责封装「音量信息」
 * */
public class HWVolumeInfoRetriever implements IHWInfoRetriever {

	private static final String TAG = HWVolumeInfoRetriever.class.getSimpleName();
	/** 音量信息对象*/
	private VolumeInfo mVolumeInfo = null;
	private IHWInfoRetriever mNextRetriever = null;

	@Override
	public String getFilter() {
		return "playerVolume";
	}

	@Override
	public String getInfo() {
		if (mVolumeInfo == null) {
			Logger.i(TAG, "播放器已经停止，因此没有收到stateinfo数据！需要构造默认返回数据！");
			// With no VolumeInfo set, the reply reports volume 0.
			mVolumeInfo = new VolumeInfo(0);
		}

		Logger.i(TAG, "将要返回的mVolumeInfo为" + mVolumeInfo.toString());

		Gson gson = new Gson();
		String json = gson.toJson(mVolumeInfo);

		String data = "";
		if (json != null) {
			Logger.i(TAG, "转成json数据后的mVolumeInfo为" + json.toString());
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
		// An argument that is not a VolumeInfo throws ClassCastException. Null is accepted here
		// and answered with the default in getInfo().
		mVolumeInfo = (VolumeInfo) data;
		Logger.i(TAG, "mVolumeInfo=" + mVolumeInfo);
		if (mVolumeInfo != null) {
			Logger.i(TAG, "mVolumeInfo=" + mVolumeInfo.toString());
		}
	}

	@Override
	public void setNextRetriever(IHWInfoRetriever nextRetriever) {
		mNextRetriever = nextRetriever;
	}

}
