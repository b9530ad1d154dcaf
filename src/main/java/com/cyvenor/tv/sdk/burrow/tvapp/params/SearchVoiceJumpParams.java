/*
 * Carries the search key of a voice search, beside the inherited jump fields; it is stored as
 * given, null included.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.params;

import com.cyvenor.tv.base.core.activity.params.JumpParams2;

/**
 * Jump parameters of a voice search.
 */
public class SearchVoiceJumpParams extends JumpParams2 {
    private String searchKey;

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }
}
