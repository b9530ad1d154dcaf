/*
 * Holds a single shared PageInfoHolder for the VIP message page, created once when the enum
 * constant initialises.
 */
package com.cyvenor.tv.sdk.usercenter.vipmsg;

import com.cyvenor.tv.lib.reporter.PageInfoHolder;

/**
 * 用来存储会员消息页的pageInfo
 */
public enum VipMsgHolder {
    INSTANCE;

    private PageInfoHolder reporter;

    VipMsgHolder() {
        reporter = new PageInfoHolder();
    }

    public PageInfoHolder getReporter() {
        return reporter;
    }
}
