package com.cyvenor.tv.loft.channel.data.bean.videocontent;

import java.util.List;

/**
 * Server data bean, filled by fastjson from the response JSON.
 */
public class VideoListDataModel {
    private List<VideoListItemModel> rows;

    public List<VideoListItemModel> getRows() {
        return rows;
    }

    public void setRows(List<VideoListItemModel> rows) {
        this.rows = rows;
    }
}
