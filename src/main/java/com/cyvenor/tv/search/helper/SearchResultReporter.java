/*
 * Sends one search report per keyword to CollectReporter, describing only the first result of the
 * list. When the list is empty, or its first entry is null, the keyword is reported with null
 * title, collection id and video id.
 */
package com.cyvenor.tv.search.helper;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.reporter.CollectReporter;
import com.cyvenor.tv.sdk.search.bean.result.ResultBean;

import java.util.List;

/**
 * 搜索结果上报处理类
 */
public class SearchResultReporter {
    public static void report(String keyword, List<ResultBean> list){
        String resultTitle = null;
        String collID = null;
        String videoID = null;

        if (list != null && list.size() > 0 && list.get(0) != null) {
            ResultBean resultBean = list.get(0);
            resultTitle = resultBean.getName();
            collID = resultBean.getPartId();
            // Video id choice: for data type 5 it is the live id; otherwise it is the clip id,
            // falling back to the pl id when the clip id is empty.
            videoID = resultBean.getDataType() == 5 ?
                    resultBean.getLiveId() : (StringUtils2.isStringEmpty(resultBean.getClipId()) ? resultBean.getPlId()
                    : resultBean.getClipId());
        }
        CollectReporter.reportSearch(keyword, resultTitle, collID, videoID);
    }

}
