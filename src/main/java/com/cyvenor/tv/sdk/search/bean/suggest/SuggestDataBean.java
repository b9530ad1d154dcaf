/*
 * The suggest reply's data. searchKey is not taken from the reply: after parsing, the adjuster in
 * SearchModel.loadSuggest sets it to the key that was asked for, so a late reply can be matched to
 * its key.
 */
package com.cyvenor.tv.sdk.search.bean.suggest;

import java.util.List;

/**
 * The suggestions for a key, with the key they answer.
 */
public class SuggestDataBean {
    private String searchKey;
    private String name;
    private List<SuggestBean> suggest;

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SuggestBean> getSuggest() {
        return suggest;
    }

    public void setSuggest(List<SuggestBean> suggest) {
        this.suggest = suggest;
    }
}
