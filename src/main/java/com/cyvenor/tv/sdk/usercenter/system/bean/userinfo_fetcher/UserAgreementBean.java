/*
 * Holds the agreement content and a url as two separate strings. Either may be null without the
 * other, so a caller that shows the agreement has to check each one.
 */
package com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher;

import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;

/**
 * The user agreement.
 */
public class UserAgreementBean extends UserCenterBaseBean {
    private String content;
    private String url;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
