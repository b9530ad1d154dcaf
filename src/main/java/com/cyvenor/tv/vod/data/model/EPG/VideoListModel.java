/*
 * Paged video list response: paging counts come from the nested VideoListDataModel instead of the
 * list size, and its rows are exposed as generic EPG items. setDataListWhenPageLoad stamps each
 * incoming item with this card's data type and play order, plus a play index offset by the start
 * of the page, then replaces the rows; setDataList replaces the rows without stamping them. Both
 * keep only VideoListItemModel entries and leave the rows unchanged when none qualify or data is
 * null.
 */
package com.cyvenor.tv.vod.data.model.EPG;

import com.cyvenor.tv.base.core.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class VideoListModel  extends BaseEpgModel{
    private static final String TAG = "VideoListModel";
    //data数据
    private VideoListDataModel data;

    private String seqid;

    public VideoListDataModel getData() {
        return data;
    }

    public void setData(VideoListDataModel data) {
        this.data = data;
    }

    public String getSeqid() {
        return seqid;
    }

    public void setSeqid(String seqId) {
        this.seqid = seqId;
    }

    @Override
    public List<IVodEpgBaseItem> getDataList() {
        if(data ==null||data.getRows()==null){
            return null;
        }
        // Returns a new list each call, so changes to it do not reach data's rows; missing data or
        // rows give null, not an empty list.
        List<IVodEpgBaseItem> list = new ArrayList<>();
        list.addAll(data.getRows());
        return list;
    }

    @Override
    public void setDataList(List<IVodEpgBaseItem> dataList) {
        // Null or empty input is ignored instead of clearing the existing rows.
        if(dataList == null || dataList.size() <= 0){
            return;
        }

        List<VideoListItemModel> rows = new ArrayList<>();
        for(IVodEpgBaseItem item :dataList){
            if(item != null && item instanceof VideoListItemModel){
                rows.add((VideoListItemModel) item);
            }
        }

        if(rows.size() > 0 && this.data != null){
            this.data.setRows(rows);
        }
    }

    @Override
    public int getPageNo() {
        // Falls back to page 1 when there is no data, which puts the page offset at 0.
        return data!=null?data.getPageNo():1;
    }

    @Override
    public int getPageSize() {
        // Uses the page size from the response instead of counting the list as the base class
        // does.
        return data!=null?data.getPageSize():0;
    }

    @Override
    public int getTotalSize() {
        return data!=null?data.getTotal():0;
    }

    @Override
    public int getExtraCount() {
        return data!=null?data.getExtraCount():0;
    }

    @Override
    public String toString() {
        return "VideoListModel data: "+(data==null?"":data.toString());
    }

    /**
     * 设置当前页数据的PlayIndex, 以页为单位
     * @param dataList 当前页数据
     */
    public void setDataListWhenPageLoad(List<IVodEpgBaseItem> dataList) {
        if(dataList == null || dataList.size() <= 0){
            return;
        }

        List<VideoListItemModel> rows = new ArrayList<>();
        for(IVodEpgBaseItem item :dataList){
            if(item != null && item instanceof VideoListItemModel){
                VideoListItemModel newItem = (VideoListItemModel) item;
                newItem.setDataType(getDataType());
                newItem.setPlayerOrder(getPlayerOrder());
                // indexOf finds the first equal element, so each distinct item gets its position
                // in dataList; non-list items still take up positions. For example, page 3 with
                // page size 20 gives the second item 40 + 1 = 41.
                newItem.setPlayIndex(getCurrentPageRealIndex() + dataList.indexOf(item));
                rows.add(newItem);
            }


        }

        if(rows.size() > 0 && this.data != null){
            this.data.setRows(rows);
        }
    }

    private int getCurrentPageRealIndex() {
        int pageNo = getPageNo();
        // A page number of 0 or below is logged and treated as page 1, so the offset falls back to
        // 0.
        if(pageNo <= 0){
            Logger.error(TAG, "getPageNo failed:" + pageNo);
            pageNo = 1; // 页码异常时按第一页处理
        }
        return (pageNo-1) * getPageSize();
    }
}
