/*
 * Carries an id and a url to the banner ad page, beside the jump fields inherited from
 * JumpParams2; both stay null until set.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.params;

import com.cyvenor.tv.base.core.activity.params.JumpParams2;

/**
 * Jump parameters of the banner ad page.
 */
public class BannerAdJumpParams extends JumpParams2 {
    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
