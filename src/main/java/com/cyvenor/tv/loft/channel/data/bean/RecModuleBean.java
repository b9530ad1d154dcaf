/*
 * One recommendation module as the server sends it: an id, the moduleMentaData text and its list
 * of sources; fastjson sets each field through the matching setter.
 */
package com.cyvenor.tv.loft.channel.data.bean;

import java.util.List;

/**
 * Server data bean, filled by fastjson from the response JSON.
 */
public class RecModuleBean {
    private String moduleId;
    private String moduleMentaData;
    /**
     * Null, not empty, when the response has no sourceList key, so check it before iterating.
     */
    private List<RecSourceBean> sourceList;

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleMentaData() {
        return moduleMentaData;
    }

    public void setModuleMentaData(String moduleMentaData) {
        this.moduleMentaData = moduleMentaData;
    }

    public List<RecSourceBean> getSourceList() {
        return sourceList;
    }

    public void setSourceList(List<RecSourceBean> sourceList) {
        this.sourceList = sourceList;
    }
}
