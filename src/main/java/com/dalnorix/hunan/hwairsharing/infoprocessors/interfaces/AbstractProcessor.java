/*
 * Base for command processors. The constructor stores the context and the received JSON command,
 * and each subclass does its work in process(). The service calls process() and then
 * getHWMediaCode(), which returns mHwCode; it stays the empty string unless a subclass sets it
 * during process().
 */
package com.dalnorix.hunan.hwairsharing.infoprocessors.interfaces;

import android.content.Context;

import org.json.JSONObject;

/**
 * @Description: AbstractProcessor 抽象类，作为具体子类的模板
 */
public abstract class AbstractProcessor {

	private static final String TAG = AbstractProcessor.class.getSimpleName();

	private Context mContext = null;
	/**保存收到的控制指令数据*/
	protected JSONObject mJSONData = null;
	/**表示具体子类的名字*/
	protected String SUB_TAG = null;
	/**客户端从服务器获取数据时需要使用的唯一码*/
	protected String mHwCode = "";

	/**
	 * @field:{@link #AbstractProcessor:构造函数}
	 * */
	public AbstractProcessor(String subTag, Context context, JSONObject jsonObject) {
		// A null subTag falls back to this base class's simple name, so SUB_TAG is never null
		// after construction.
		if (subTag == null) {
			SUB_TAG = TAG;
		} else {
			SUB_TAG = subTag;
		}
		mContext = context;
		mJSONData = jsonObject;
	}

	/**
	 * @Description: 返回context
	 * */
	protected Context getContext() {
		return mContext;
	}

	/**
	*@功能描述 获取客户端从服务器获取数据时需要使用的唯一码
	**/
	public String getHWMediaCode() {
		return mHwCode;
	}

	/**
	 * @Description: 指定的流程，让子类实现
	 * */
	public abstract void process();
}
