package com.cyvenor.tv.loft.channel.data.bean;

import java.util.List;

/**
 * Server data bean, filled by fastjson from the response JSON.
 */
public class ChannelRecDataModel extends BaseChannelBean {
    private List<RecModuleBean> data;

    public List<RecModuleBean> getData() {
        return data;
    }

    public void setData(List<RecModuleBean> data) {
        this.data = data;
    }
}
