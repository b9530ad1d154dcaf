/*
 * Drives the film library screen: each load method builds request params, runs a network task and
 * passes results or errors to the PiankuDataCallback given to setView, and the network callbacks
 * skip the view while it is null. Tag pages and filter pages both reach onDataLoaded, told apart
 * by its second argument, 2 for tag data and 1 for filter data. applyFilter turns a FilterBean
 * into filter params and a title, and reloads only when the selection differs from filterItems,
 * the last one applied; clearFilter empties that list so the next applyFilter with items reloads.
 */
package com.cyvenor.tv.pianku.presenter;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.pianku.R;
import com.cyvenor.tv.pianku.callback.PiankuDataCallback;
import com.cyvenor.tv.pianku.http.bean.ChannelTagBean;
import com.cyvenor.tv.pianku.http.bean.PiankuConfigBean;
import com.cyvenor.tv.pianku.http.bean.PiankuDataBean;
import com.cyvenor.tv.pianku.http.bean.TLayerItem;
import com.cyvenor.tv.pianku.http.request.ConfigRequestParams;
import com.cyvenor.tv.pianku.http.request.FilterRequestParams;
import com.cyvenor.tv.pianku.http.request.TagListRequestParams;
import com.cyvenor.tv.pianku.http.request.TagPageRequestParams;
import com.cyvenor.tv.pianku.http.task.ChannelTagTask;
import com.cyvenor.tv.pianku.http.task.FilterDataTask;
import com.cyvenor.tv.pianku.http.task.PiankuConfigTask;
import com.cyvenor.tv.pianku.http.task.TagDataTask;
import com.cyvenor.tv.pianku.presenter.bean.FilterBean;
import com.cyvenor.tv.pianku.presenter.bean.FilterItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 处理片库的逻辑
 *
 */
public class PiankuPresenter extends BaseReportPresenter{
	private static final String TAG = "PiankuPresenter";

	/**当前标签Id*/
	private int page;

	private PiankuDataCallback view;
	/**
	 * The map from the last applyFilter that started a reload, the same object loadFilterData then
	 * writes pn into; null until then.
	 */
	private HashMap<String, String> filterParams;
	/**
	 * The last applied second-level selection, read by isFilterChanged and refilled after each
	 * reload.
	 */
	private List<FilterItem> filterItems = new ArrayList<>();

	public void setView(PiankuDataCallback view) {
		this.view = view;
	}

	/**
	 * Fetches the library config for a channel; a null response or null result is reported as a
	 * server error with code 2010204 and server code -1 rather than reaching onConfigLoaded.
	 */
	public void loadListConfig(String channelId) {
		/**配置分级 */

		new PiankuConfigTask(new NetworkCallback<PiankuConfigBean>() {

			@Override
			public void onSuccess(NetworkResponse<PiankuConfigBean> response) {
				Logger.debug(TAG, "loadListConfig result:" + (null == response ? "" : response.getResult()));
				if (null != response && null != response.getResult() ) {
					if (null != view) {
						view.onConfigLoaded(response.getResult());
					}
					// Returns so a valid result is never also reported as an error.
					return;
				}
				ServerErrorObject.Builder2 builder = new ServerErrorObject.Builder2();
				builder.errorCode("2010204");
				builder.serverCode("-1");
				if (null != response) {
					builder.response(response.getResponse());
					builder.traceId(response.getTraceId());
					builder.requestUrl(response.getRequestUrl());
					builder.requestMethod(response.getRequestMethod());
				}
				builder.errorMessage(AppContext.getContext().getString(R.string.lib_baseView_server_data_error));
				if (null != response) builder.response(response.getResponse());
				if (null != view) view.onServerError(builder.build());
			}

			@Override
			public void onFailure(ErrorObject errorObject, String msg) {
				Logger.error("PiankuModule", "loadListConfig failure!msg:" + msg);
				// The view gets onError and then onErrorMessage with the same error object.
				if (null != view) {view.onError(errorObject);
					view.onErrorMessage(errorObject, msg);
				}
			}
		}, new ConfigRequestParams(channelId).combineParams()).execute();
	}

	/**
	 * 加载标签数据
	 * @param tagId 标签Id
	 * @param pn 页码：1 表示刷新  2表示加载更多
	 */
	public void loadTagData(int tagId, final int pn) {
		// Records the tag id before the request, so getPage gives the latest tag even while its
		// data is still loading.
		page = tagId;
		// Only the first page (pn == 1) shows the loading state; later pages load without it.
		if(null != view && pn == 1){
			view.onLoadStart();
		}
		new TagDataTask(
				new NetworkCallback<PiankuDataBean>() {
					@Override
					public void onSuccess(NetworkResponse<PiankuDataBean> response) {
						Logger.debug(TAG, "loadTagData result:" + response.getResult());
						if (null != view) {
							view.onLoadEnd();
							// 2 tells the view this is tag data; pn is passed on so it can tell a
							// refresh from a load-more.
							view.onDataLoaded(response.getResult(), 2, pn);
						}
					}
					@Override
					public void onFailure(ErrorObject errorObject, String msg) {
						Logger.debug(TAG, "loadTagData failure");
						if (null != view) {
							// Failures on later pages are not reported, and no loading state was
							// started for them, so the list on screen stays as it is.
							if(pn <= 1) {
								view.onLoadEnd();
								view.onError(errorObject);
								view.onErrorMessage(errorObject, msg);
							}
						}
					}
				},
				new TagPageRequestParams(tagId,pn).combineParams()
		).execute();
	}

	/**
	 * Fetches a channel's tags; a missing response, result or tags list is reported as server
	 * error 2010204 and never reaches onChannelTagLoaded.
	 */
	public void loadTagList(String channelId){
		new ChannelTagTask(new NetworkCallback<ChannelTagBean>() {
			@Override
			public void onSuccess(NetworkResponse<ChannelTagBean> response) {
				if(null == response || null == response.getResult()
						|| null == response.getResult().getTags()) {
						ServerErrorObject.Builder2 builder = new ServerErrorObject.Builder2();
						builder.errorCode("2010204");
						builder.serverCode("-1");
						builder.errorMessage(AppContext.getContext().getString(R.string.lib_baseView_server_data_error));
						if (null != response) {
							builder.response(response.getResponse());
							builder.traceId(response.getTraceId());
							builder.requestUrl(response.getRequestUrl());
							builder.requestMethod(response.getRequestMethod());
						}
						if (null != view) view.onServerError(builder.build());
					return;
				}
				Logger.debug(TAG, "loadTagList result:" + response.getResult());

				if (null != view) view.onChannelTagLoaded(response.getResult());
			}

			@Override
			public void onFailure(ErrorObject errorObject, String msg) {
				Logger.error("PiankuModule", "loadTagList failure!msg:" + msg);
				if (null != view) {view.onError(errorObject);
					view.onErrorMessage(errorObject, msg);
				}
			}
		}, new TagListRequestParams(channelId).combineParams()).execute();
	}

    /**
     *
     * 加载筛选数据
     *
     * @param params 网络请求参数
     * @param page 页码
     */
    public void loadFilterData(HashMap<String, String> params, final int page) {
        // Null or empty params end the call with no request and no callback, so the view sees no
        // loading state.
        if (params == null || params.size() <= 0) {
            return;
        }
        if (null != view && page == 1) {
            view.onLoadStart();
        }
        // Writes pn into the caller's map, so a map kept elsewhere, such as filterParams, holds
        // the latest page; e.g. page 3 stores "3".
        params.put("pn", String.valueOf(page));
        new FilterDataTask(
            new NetworkCallback<PiankuDataBean>() {
                @Override
                public void onSuccess(NetworkResponse<PiankuDataBean> response) {
                    Logger.debug(TAG, "loadFilterData result:" + response.getResult());
                    if (null != view) {
						view.onLoadEnd();
                        // 1 tells the view this is filter data.
                        view.onDataLoaded(response.getResult(), 1, page);
                    }
                }

                @Override
                public void onFailure(ErrorObject errorObject, String msg) {
                    Logger.debug(TAG, "loadFilterData failure");
                    if (null != view) {
                        // As with tag pages, failures after page 1 are not reported to the view.
                        if(page <= 1) {
							view.onLoadEnd();
                            view.onError(errorObject);
                            view.onErrorMessage(errorObject, msg);
                        }
                    }
                }
            },
            new FilterRequestParams(params).combineParams()
        ).execute();
    }

    /**
     * 应用筛选选项，刷新片库数据，更新标题
     */
    public void applyFilter(FilterBean bean) {
        if (bean == null) return;
        // 设置一级标签
        FilterBean.FilterFirstItem firstItem = bean.getFirstItem();
        HashMap<String, String> params = new HashMap<String, String>();
        // Without a first-level id there is nothing to filter on, so the method returns before
        // touching the title or loading anything.
        if (firstItem == null
            || firstItem.getFLayerItem() == null
            || StringUtils2.isEmpty(firstItem.getFLayerItem().getFstlvlId())) {
            return;
        } else {
            params.put("fstlvlId", firstItem.getFLayerItem().getFstlvlId());
        }
        // 设置二级标签
        List<FilterItem> filterItemList = bean.getFilterItemList();
        // A null or empty second-level list also leaves the screen unchanged.
        if (filterItemList != null && filterItemList.size() > 0) {
            params.put("pn", String.valueOf(1));
            params.put("pc", String.valueOf(60));
            StringBuffer buffer = new StringBuffer();
            // view must be set here: this path calls it directly, without the null checks the
            // network callbacks use.
            ChannelTagBean channelTag = view.getChannelTag();
            if(null != channelTag && !StringUtils2.isEmpty(channelTag.getChannelName())) {
                buffer.append(channelTag.getChannelName());
            }
            String allText = AppContext.getContext().getString(R.string.pianku_tag_all);;
            for(int i = 0; i < filterItemList.size(); i++) {
                FilterItem filterItem = filterItemList.get(i);
                if(null == filterItem) continue;
                TLayerItem tagItem = filterItem.getItem();
                // Items without a parent eName add neither a param nor a title part.
                if(null == tagItem || null == tagItem.getParentEName()
                        || StringUtils2.isEmpty(tagItem.getParentEName())) {
                    continue;
                }
                // The parent eName is the param key and the tag id the value, so two items with
                // the same parent keep only the later tag id.
                params.put(tagItem.getParentEName(), tagItem.getTagId());
                //“全部”标签不显示在标题中
                if(!allText.equals(tagItem.getTagName())) {
					buffer.append(" | ");
					buffer.append(tagItem.getTagName());
                }
            }
            view.setTitle(AppContext.getContext().getString(R.string.filter_title_name));
            view.onTipShow(buffer.toString());
            // The title and tip are updated every time, but data reloads only when the selection
            // changed.
            if(isFilterChanged(filterItemList)) {
                filterParams = params;
                loadFilterData(params, 1);
				// filterItems gets the same item objects as the new list, not copies.
				filterItems.clear();
				filterItems.addAll(filterItemList);
            }
        }
    }

    /**
     * Returns true when there is no earlier selection or the sizes differ. Otherwise, for each new
     * item with a parent eName, it finds the first old item with the same parent and reports a
     * change if the tag ids differ. A new parent with no match in the old list does not count,
     * e.g. old {genre:1, year:2} and new {genre:1, area:5} gives false.
     */
    private boolean isFilterChanged(List<FilterItem> newlist) {
        if(null == newlist || newlist.size() <= 0) return false;
        List<FilterItem> oldlist = filterItems;
        if(null == oldlist || oldlist.size() <= 0 || oldlist.size() != newlist.size()) {
            return true;
        }
		for (int i = 0; i < newlist.size(); i++) {
			FilterItem newFilterItem = newlist.get(i);
			if(null == newFilterItem) continue;
			TLayerItem newTagItem = newFilterItem.getItem();
			if(null == newTagItem || StringUtils2.isEmpty(newTagItem.getParentEName())) {
			    continue;
            }
			String parentName = newTagItem.getParentEName();
			String tagId = newTagItem.getTagId();
			for(int j = 0; j < oldlist.size(); j++) {
			    FilterItem oldFilterItem = oldlist.get(j);
			    if(null == oldFilterItem) continue;
			    TLayerItem oldTagItem = oldFilterItem.getItem();
			    if(null != oldTagItem && parentName.equals(oldTagItem.getParentEName())) {
                    if(!tagId.equals(oldTagItem.getTagId())) {
				        return true;
                    }
				    // Stops at the first old item with the same parent; a matching tag id means
				    // this parent is unchanged.
				    break;
                }
            }
        }
		return false;
    }

    /**
     * Null until applyFilter first starts a reload; clearFilter does not reset it.
     */
    public HashMap<String, String> getFilterParams() {
        return filterParams;
    }

    /**
     * Returns the tag id from the latest loadTagData, not a page number, or 0 if it was never
     * called.
     */
    public int getPage() {
        return page;
    }

	/**
	 * Forgets the last selection, so the next applyFilter with items reloads even if the selection
	 * is the same; filterParams is kept.
	 */
	public void clearFilter() {
		filterItems.clear();
	}
}
