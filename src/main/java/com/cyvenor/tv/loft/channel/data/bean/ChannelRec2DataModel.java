package com.cyvenor.tv.loft.channel.data.bean;

import java.util.List;

/**
 * Server data bean, filled by fastjson from the response JSON.
 */
public class ChannelRec2DataModel extends BaseChannelBean {
    private List<RecModuleBean> moduleList;

    public List<RecModuleBean> getModuleList() {
        return moduleList;
    }

    public void setModuleList(List<RecModuleBean> moduleList) {
        this.moduleList = moduleList;
    }
}
