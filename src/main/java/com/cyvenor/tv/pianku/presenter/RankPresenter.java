/*
 * Loads the ranking lists. loadRankData shows the loading state, then runs a task whose result
 * arrives as raw text, and fastjson parses that text into a list of RankDataBean for the
 * RankDataCallback view. Empty text reaches the view as a null list, not as an error. Text that
 * fails to parse becomes a server error with code 2010205, built by buildErrorObject from the
 * response's trace id and URL.
 */
package com.cyvenor.tv.pianku.presenter;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.pianku.R;
import com.cyvenor.tv.pianku.callback.RankDataCallback;
import com.cyvenor.tv.pianku.http.bean.RankDataBean;
import com.cyvenor.tv.pianku.http.request.RankRequestParams;
import com.cyvenor.tv.pianku.http.task.RankDataTask;

import java.util.List;

/**
 * 处理排行榜的逻辑
 * <p>
 * 
 */
public class RankPresenter extends BaseReportPresenter {
	private static final String TAG = "RankPresenter";
	private RankDataCallback view;

	public void setView(RankDataCallback view) {
		this.view = view;
	}

	public void loadRankData() {
		if (null != view) {
			view.onLoadStart();
		}
		new RankDataTask(
				new NetworkCallback<String>() {

					@Override
					public void onSuccess(NetworkResponse<String> response) {
						// With no view the result is dropped and not parsed.
						if (null == view) {
							return;
						}
						view.onLoadEnd();
						// onLoadEnd has already run, so the view gets a null list with the loading
						// state closed.
						if (StringUtils2.isEmpty(response.getResult())) {
							view.onRankDataLoaded((List<RankDataBean>) null);
							return;
						}
						// Exceptions thrown by the view's onRankDataLoaded are caught here too and
						// also reported as a server error.
						try {
							List<RankDataBean> rankDataBeans = JSON.parseArray(response.getResult(), RankDataBean.class);
							Logger.debug(TAG, "rankDataBeans:" + rankDataBeans);
							view.onRankDataLoaded(rankDataBeans);
						} catch (Exception e) {
							e.printStackTrace();
							Logger.error("RankModule", "parse rank data error !!");
							view.onServerError(buildErrorObject(response));
						}

					}

					@Override
					public void onFailure(ErrorObject errorObject, String msg) {
						Logger.error("RankModule", "get rank data fail !errorObject:" + errorObject + ",msg:" + msg);
						if (null != view) {
							view.onLoadEnd();
							// Unlike PiankuPresenter, the error and its message go to the view in
							// a single onError call.
							view.onError(errorObject, msg);
						}
					}
				},
				new RankRequestParams().combineParams()
		).execute();
	}

	/**
	 * Builds the 2010205 server error, with the request method always set to "get" and the message
	 * from the 2010205 string resource.
	 */
	private ServerErrorObject buildErrorObject(NetworkResponse<String> response) {
		ServerErrorObject.Builder2 builder = new ServerErrorObject.Builder2();
		builder.errorCode("2010205");
		builder.traceId(response.getTraceId());
		builder.requestUrl(response.getRequestUrl());
		builder.requestMethod("get");
		builder.errorMessage(AppContext.getContext().getString(R.string.lib_baseView_error_2010205));
		if (null != response) builder.response(response.getResponse());
		return builder.build();
	}
}
