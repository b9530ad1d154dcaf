/*
 * Base for request configuration; by default it supplies no domain list and returns null.
 */
package com.cyvenor.nunai.hotfix.network;

import java.util.List;

/**
 * 补丁接口配置；没有域名列表时使用 UrlConstants 的默认地址
 */
public abstract class IReqConfig {
    public List<String> getRetryDomainNameList() {
        return null;
    }
}
