package com.cyvenor.tv.search.helper;

import com.cyvenor.tv.sdk.search.bean.result.ResultBean;

/**
 * Tells the search page what happened on its panels.
 */
public interface SearchStateListener {
    void onResultClicked(ResultBean bean);
}
