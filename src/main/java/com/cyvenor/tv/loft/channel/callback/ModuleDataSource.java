package com.cyvenor.tv.loft.channel.callback;

import com.cyvenor.tv.lib.reporter.ReportData;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;

import java.util.List;

/**
 * A card as the exposure and click reports see it: its module and the items it shows.
 */
public interface ModuleDataSource {
    ChannelModuleListBean getModuleBean();

    List<ReportData> getAllReportItems();

    List<ReportData> getReportItemsInRange(int startNum, int endNum, boolean isBlock);
}
