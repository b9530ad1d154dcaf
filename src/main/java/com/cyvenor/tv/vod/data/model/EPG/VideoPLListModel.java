/*
 * Holds one page of playlist items together with the response code, message and seqid fields.
 * getDataList and setDataList convert between the typed list and the shared IVodEpgBaseItem list,
 * and both stamp each item with this model's data type and player order. Both also set an item's
 * index and play index to its list position.
 */
package com.cyvenor.tv.vod.data.model.EPG;

import java.util.ArrayList;
import java.util.List;

/**
 * 布局 videoPLList 类型的 模型
 */
public class VideoPLListModel extends BaseEpgModel {
    
    private static final String TAG = "VideoPLListModel";
    
    private int code;

    private String msg;
    
    private String seqid;

    private List<VideoPLItemModel> data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getSeqid() {
        return seqid;
    }

    public void setSeqid(String seqid) {
        this.seqid = seqid;
    }

    public List<VideoPLItemModel> getData() {
        return data;
    }

    public void setData(List<VideoPLItemModel> data) {
        this.data = data;
    }

    @Override
    public List<IVodEpgBaseItem> getDataList() {
        // Each item is stamped before it is returned. The index comes from indexOf, so for [a, b,
        // c] item b gets index 1 and play index 1.
        if (data != null){
            for (VideoPLItemModel itemModel : data) {
                itemModel.setDataType(getDataType());
                itemModel.setPlayerOrder(getPlayerOrder());
                itemModel.setIndex(data.indexOf(itemModel));
                itemModel.setPlayIndex(itemModel.getIndex());
            }
        }
        // A null list yields a new empty list, not null. The returned copy is a separate
        // ArrayList, so adding to it leaves data unchanged.
        if (data == null) {
            return new ArrayList<IVodEpgBaseItem>();
        }
        return new ArrayList<IVodEpgBaseItem>(data);
    }

    @Override
    public void setDataList(List<IVodEpgBaseItem> dataList) {
        // Null input leaves data null. Items of other types are dropped, but indexes are taken in
        // the input list: in [x, p, q], where x is not a VideoPLItemModel, p gets index 1 and q
        // gets index 2.
        data = null;
        if (dataList != null){
            data = new ArrayList<VideoPLItemModel>();
            for (IVodEpgBaseItem item:dataList) {
                if (item instanceof VideoPLItemModel){
                    item.setDataType(getDataType());
                    item.setPlayerOrder(getPlayerOrder());
                    item.setIndex(dataList.indexOf(item));
                    item.setPlayIndex(item.getIndex());
                    data.add((VideoPLItemModel) item);
                }
            }
        }
    }

    @Override
    public int getPageNo() {
        // Always reports page 1.
        return 1;
    }
}
