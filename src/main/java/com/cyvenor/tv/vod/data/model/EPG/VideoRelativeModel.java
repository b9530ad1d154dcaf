/*
 * Holds the related-video list as VideoListItemModel items. getDataList stamps each item with this
 * model's data type, player order and position before exposing the items as IVodEpgBaseItem.
 * setDataList accepts a generic list but keeps only the matching items. Paging always reports a
 * single page.
 */
package com.cyvenor.tv.vod.data.model.EPG;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关视频列表 类型的 模型
 */
public class VideoRelativeModel extends BaseEpgModel {
    private String seqid;
    private List<VideoListItemModel> data;

    public String getSeqid() {
        return seqid;
    }

    public void setSeqid(String seqid) {
        this.seqid = seqid;
    }

    public List<VideoListItemModel> getData() {
        return data;
    }

    public void setData(List<VideoListItemModel> data) {
        this.data = data;
    }

    @Override
    public List<IVodEpgBaseItem> getDataList() {
        // Returns null rather than an empty list when no data is set.
        if (data == null){
            return null;
        }
        List<IVodEpgBaseItem> models = new ArrayList<IVodEpgBaseItem>();
        for (VideoListItemModel temp : data) {
            temp.setDataType(getDataType());
            temp.setPlayerOrder(getPlayerOrder());
            // The index comes from indexOf, and the play index mirrors it. In [a, b], b gets 1 for
            // both.
            temp.setIndex(data.indexOf(temp));
            temp.setPlayIndex(temp.getIndex());
            models.add(temp);
        }

        return models;
    }

    @Override
    public void setDataList(List<IVodEpgBaseItem> dataList) {
        // A null or empty input, or one with no VideoListItemModel entries, keeps the previous
        // data. Items are not stamped here; stamping happens in getDataList.
        if(dataList != null && dataList.size() > 0){
            List<VideoListItemModel> temp  = new ArrayList<VideoListItemModel>();
            for (IVodEpgBaseItem item:dataList) {
                if (item != null && item instanceof VideoListItemModel){
                    temp.add((VideoListItemModel) item);
                }
            }
            if (temp.size() > 0){
                this.data = temp;
            }
        }
    }

    @Override
    public int getPageNo() {
        return 1;
    }

    @Override
    public String toString() {
        // Prints only the first item, or "null" when the list is null or empty.
        return "VideoRelativeModel[ data: " + ((data != null && data.size() > 0) ? data.get(0).toString() : "null");
    }
}
