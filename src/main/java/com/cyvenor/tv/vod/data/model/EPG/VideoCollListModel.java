/*
 * Holds one collection's clips and a seqid, and converts them to and from BaseEpgModel's generic
 * item list. Reading the list writes the list's data type, player order and each clip's position
 * into that clip. Writing the list keeps only the clip items.
 */
package com.cyvenor.tv.vod.data.model.EPG;

import java.util.ArrayList;
import java.util.List;

/**
 * 布局 videoCollList 类型 (the clips of a collection) 的模型
 */
public class VideoCollListModel extends BaseEpgModel {
    private String seqid;
    private List<VideoCollItemModel> data;

    public String getSeqid() {
        return seqid;
    }

    public void setSeqid(String seqid) {
        this.seqid = seqid;
    }

    public List<VideoCollItemModel> getData() {
        return data;
    }

    public void setData(List<VideoCollItemModel> data) {
        this.data = data;
    }

    @Override
    public List<IVodEpgBaseItem> getDataList() {
        if (data == null) {
            return null;
        }
        List<IVodEpgBaseItem> models = new ArrayList<>();
        // The returned list is new, but its items are the stored clips, so the values written here
        // stay on them. Clip i gets i as both index and play index, so the third clip gets 2 and
        // 2.
        for (int i = 0; i < data.size(); i++) {
            VideoCollItemModel item = data.get(i);
            item.setDataType(getDataType());
            item.setPlayerOrder(getPlayerOrder());
            item.setIndex(i);
            item.setPlayIndex(i);
            models.add(item);
        }
        return models;
    }

    @Override
    public void setDataList(List<IVodEpgBaseItem> dataList) {
        // Null or empty input, or input with no VideoCollItemModel entries, leaves the stored
        // clips as they were. Other kinds of item are dropped without an error.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        List<VideoCollItemModel> temp = new ArrayList<>();
        for (IVodEpgBaseItem item : dataList) {
            if (item instanceof VideoCollItemModel) {
                temp.add((VideoCollItemModel) item);
            }
        }
        if (!temp.isEmpty()) {
            this.data = temp;
        }
    }

    @Override
    public int getPageNo() {
        return 1;
    }
}
