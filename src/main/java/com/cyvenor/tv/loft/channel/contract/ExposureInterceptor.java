package com.cyvenor.tv.loft.channel.contract;

import com.cyvenor.tv.lib.reporter.ReportData;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.sdk.templateview.adapter.CardItem;

import java.util.List;

/**
 * Lets the page keep a module's exposure report from being sent; true when it is taken over.
 */
public interface ExposureInterceptor {
    boolean interceptExposure(CardItem item, ChannelModuleListBean module, List<ReportData> dataList, int moduleIndex);
}
