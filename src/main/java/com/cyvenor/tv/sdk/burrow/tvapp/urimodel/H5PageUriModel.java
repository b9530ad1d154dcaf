/*
 * Keeps the url value from incoming key-value pairs and wraps it in a new H5PageJumpParams.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.urimodel;

import com.cyvenor.tv.sdk.burrow.tvapp.params.H5PageJumpParams;

/**
 * <p/>
 * h5页面
 */
public class H5PageUriModel extends BaseUriModel<H5PageJumpParams> {
    public static final String KEY_URL = "url";

    private String url;

    @Override
    public void setValue(String key, String value) {
        // Only the "url" key is kept here; every pair, matched or not, goes on to super.setValue.
        if (KEY_URL.equals(key)) {
            this.url = value;
        }
        super.setValue(key, value);
    }

    @Override
    H5PageJumpParams onGetParams() {
        H5PageJumpParams params = new H5PageJumpParams();
        params.setUrl(url);
        return params;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        setValue(KEY_URL, url);
    }
}
