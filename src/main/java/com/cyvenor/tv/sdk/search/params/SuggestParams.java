/*
 * Builds parameters for the suggestion request: search_key only when the key is non-empty, plus a
 * fixed page_size of 30, after which the parent's combineParams produces the RequestParams.
 */
package com.cyvenor.tv.sdk.search.params;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

/**
 * <p>
 * description: 联想推荐参数
 * </p>
 */
public class SuggestParams extends MgtvParameterWrapper {
    private String mSearchKey;

    public SuggestParams(String searchKey) {
        mSearchKey = searchKey;
    }

    @Override
    public RequestParams combineParams() {
        if (!StringUtils2.isStringEmpty(mSearchKey)) {
            put("search_key", mSearchKey);
        }
        put("page_size", 30);
        return super.combineParams();
    }
}
