/*
 * Builds a filter query's parameters: the base class's common ones, then each key/value pair of
 * the filter map.
 */
package com.cyvenor.tv.pianku.http.request;

import com.cyvenor.tv.base.network.RequestParams;

import java.util.Map;

/**
 * 筛选请求参数：一级分类 id、各二级分类选中的标签与分页
 */
public class FilterRequestParams extends BaseRequestParams {
	private Map<String, String> mFilter;

	public FilterRequestParams(Map<String, String> filter) {
		mFilter = filter;
	}

	@Override
	public RequestParams combineParams() {
		RequestParams parameter = super.combineParams();
		// mFilter must not be null, because entrySet is called on it here; its entries are put
		// after the common ones.
		for (Map.Entry<String, String> entry : mFilter.entrySet()) {
			parameter.put(entry.getKey(), entry.getValue());
		}
		return parameter;
	}
}
