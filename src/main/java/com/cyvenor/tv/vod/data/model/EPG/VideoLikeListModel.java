/*
 * Holds the recommended items together with the recommender's ver, reqid, rctype and rcdata. Like
 * the collection list, it converts the items to BaseEpgModel's generic list and writes data type,
 * player order and position into each item. It also looks up an item's collection id by position.
 */
package com.cyvenor.tv.vod.data.model.EPG;

import java.util.ArrayList;
import java.util.List;

/**
 * 猜你喜欢 (recommendation) list: the items and the recommender's request data that the show and
 * click reports send back.
 */
public class VideoLikeListModel extends BaseEpgModel {
    private List<VideoLikeItemModel> data;
    private String ver;
    private String reqid;
    private String rctype;
    private String rcdata;

    public List<VideoLikeItemModel> getData() {
        return data;
    }

    public void setData(List<VideoLikeItemModel> data) {
        this.data = data;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getReqid() {
        return reqid;
    }

    public void setReqid(String reqid) {
        this.reqid = reqid;
    }

    public String getRctype() {
        return rctype;
    }

    public void setRctype(String rctype) {
        this.rctype = rctype;
    }

    public String getRcdata() {
        return rcdata;
    }

    public void setRcdata(String rcdata) {
        this.rcdata = rcdata;
    }

    /**
     * The rcdata the server returned, reported for the shown range from..to.
     */
    public String getRcdata(int from, int to) {
        return rcdata;
    }

    /**
     * The collection id of the item at pos (0-based), or null when pos is out of range.
     */
    public String getCollectionIdByPos(int pos) {
        // Each of these cases returns null instead of throwing: null data, a negative pos, a pos
        // at or past the size, or a null entry. With 3 items, pos 3 gives null.
        if (data == null || pos < 0 || pos >= data.size() || data.get(pos) == null) {
            return null;
        }
        // The id is turned into text with String.valueOf, so a numeric id such as 57 becomes "57".
        return String.valueOf(data.get(pos).getCollection_id());
    }

    @Override
    public List<IVodEpgBaseItem> getDataList() {
        if (data == null) {
            return null;
        }
        List<IVodEpgBaseItem> models = new ArrayList<>();
        // The items are returned as stored, not copied, so the values written here stay on them.
        // Item i gets i as both index and play index.
        for (int i = 0; i < data.size(); i++) {
            VideoLikeItemModel item = data.get(i);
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
        // Null, empty or VideoLikeItemModel-free input keeps the old items. Any other kind of item
        // in the input is dropped without an error.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        List<VideoLikeItemModel> temp = new ArrayList<>();
        for (IVodEpgBaseItem item : dataList) {
            if (item instanceof VideoLikeItemModel) {
                temp.add((VideoLikeItemModel) item);
            }
        }
        if (!temp.isEmpty()) {
            this.data = temp;
        }
    }

    @Override
    public int getPageNo() {
        // Reported as a single page whatever the number of items.
        return 1;
    }
}
