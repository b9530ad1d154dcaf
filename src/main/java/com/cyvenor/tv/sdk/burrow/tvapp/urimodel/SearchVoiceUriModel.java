/*
 * Collects a single searchKey from key/value pairs and turns it into a SearchVoiceJumpParams when
 * onGetParams runs; every value also passes on to the superclass setValue.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.urimodel;

import com.cyvenor.tv.sdk.burrow.tvapp.params.SearchVoiceJumpParams;

/**
 * SearchVoice模块跳转参数模型
 */
public class SearchVoiceUriModel extends BaseUriModel<SearchVoiceJumpParams> {
    public static final String KEY_SEARCH_KEY = "searchKey";
    private String searchKey;

    @Override
    public void setValue(String key, String value) {
        if (KEY_SEARCH_KEY.equals(key)) {
            this.searchKey = value;
        }
        super.setValue(key, value);
    }

    @Override
    SearchVoiceJumpParams onGetParams() {
        SearchVoiceJumpParams params = new SearchVoiceJumpParams();
        params.setSearchKey(searchKey);
        return params;
    }

    public String getSearchKey() {
        return searchKey;
    }

    /**
     * Routes through setValue so the field and the superclass receive the same key and value.
     */
    public void setSearchKey(String searchKey) {
        setValue(KEY_SEARCH_KEY, searchKey);
    }

}
