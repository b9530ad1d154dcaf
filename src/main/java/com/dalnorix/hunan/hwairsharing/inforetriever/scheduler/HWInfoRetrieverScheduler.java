/*
 * Finds the retriever whose filter equals a requested stateType and returns that retriever's JSON.
 * Each getScheduler() call rebuilds the chain (app state, then volume) and stores the type and
 * data in static fields. It then returns the one shared instance, so getInfo() must follow that
 * call and uses whatever the latest call stored.
 */
package com.dalnorix.hunan.hwairsharing.inforetriever.scheduler;

import android.text.TextUtils;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.hwairsharing.inforetriever.impl.HWAppStateInfoRetriever;
import com.dalnorix.hunan.hwairsharing.inforetriever.impl.HWVolumeInfoRetriever;
import com.dalnorix.hunan.hwairsharing.inforetriever.interfaces.IHWInfoRetriever;

/**
 * @Description: 按状态类型在「信息获取者」链中选出对应的获取者并返回其数据
 * */
public class HWInfoRetrieverScheduler {

	private static IHWInfoRetriever mAppStateInfoRetriever = null, mVolumeInfoRetriever = null;
	private static IHWInfoRetriever mRetriever = null;
	private static String mStateType = "";
	private static HWInfoRetrieverScheduler mScheduler = new HWInfoRetrieverScheduler();
	private static final String TAG = HWInfoRetrieverScheduler.class.getSimpleName();
	private static Object mData = null;

	/**
	 * @field: {@link #HWInfoRetrieverScheduler 构造函数}
	 * */
	private HWInfoRetrieverScheduler() {
	}

	/**
	 * @Description: 获取处理唯一实例
	 * */
	public static HWInfoRetrieverScheduler getScheduler(String stateType, Object data) {
		// Kept until getInfo() hands it to the matching retriever. A later getScheduler() call
		// overwrites it.
		mData = data;

		//　生成「处理逻辑」
		mAppStateInfoRetriever = new HWAppStateInfoRetriever();
		mVolumeInfoRetriever = new HWVolumeInfoRetriever();

		//　设置「处理逻辑」之间的关系
		mAppStateInfoRetriever.setNextRetriever(mVolumeInfoRetriever);
		mVolumeInfoRetriever.setNextRetriever(null);

		mStateType = stateType;
		// The reset to the head is needed because getInfo() advances mRetriever in place. Without
		// it, a second query would start mid-chain or at null and return "".
		mRetriever = mAppStateInfoRetriever;

		return mScheduler;
	}

	/**
	 * @Description: 获取相关数据
	 * */
	public String getInfo() {
		String info = "";
		while (null != mRetriever) {
			if (null != mStateType && !TextUtils.isEmpty(mStateType.trim())) {
				// For "playerVolume", the head's filter "playerState" differs, so the walk moves
				// on to the volume retriever and matches there. An unknown type runs off the end
				// of the chain, and the loop exits with "".
				if (!mStateType.equals(mRetriever.getFilter())) {
					mRetriever = mRetriever.getNextRetriever();
				} else {
					Logger.i(TAG, "将处理的类型为" + mStateType);
					mRetriever.setData(mData);
					info = mRetriever.getInfo();

					Logger.i(TAG, "返回的info为" + info);
					break;
				}
			} else {
				// A null or blank stateType returns "" without touching any retriever.
				break;
			}
		}

		return info;
	}
}
