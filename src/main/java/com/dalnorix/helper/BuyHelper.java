/*
 * Keeps process-wide purchase context in static fields: a media id and product info that are set
 * together, plus separate extra info. The asset getters re-parse the stored media id with
 * DataModelUtils.parseMgtvMediaId on every call, so they always reflect whatever setProductInfo
 * last stored. reset puts the media id back to an empty string and both nodes back to null.
 */
package com.dalnorix.helper;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.xul.XulDataNode;

public class BuyHelper {
    private final static String TAG = BuyHelper.class.getSimpleName();
    private static String _mediaId = "";
    private static XulDataNode productInfo;
    private static XulDataNode extInfo;

    static public void reset() {
        _mediaId = "";
        productInfo = null;
        extInfo = null;
    }

    static public void setProductInfo(String mediaId, XulDataNode prodInfo) {
        Logger.d(TAG, "setProductInfo _mediaId:" + mediaId);
        _mediaId = mediaId;
        productInfo = prodInfo;
    }

    static public String getMainAssetId() {
        return DataModelUtils.parseMgtvMediaId(_mediaId).mainAssetId;
    }

    static public String getAssetType() {
        return DataModelUtils.parseMgtvMediaId(_mediaId).mainAssetType;
    }

    static public String getSubAssetId() {
        return DataModelUtils.parseMgtvMediaId(_mediaId).subAssetId;
    }

    /**
     * True only for the three listed vod purchase types. A null type gives false because equals is
     * called on the literals.
     */
    static public boolean isVodBuy(String type) {
        return "vod_collVideo".equals(type) ||
                "vod_playList".equals(type) ||
                "vod_singleVideo".equals(type);
    }

    static public String getMediaId() {
        Logger.d(TAG, "getMediaId _mediaId:" + _mediaId);
        return _mediaId;
    }

    static public XulDataNode getProductInfo() {
        return productInfo;
    }

    static public void setExtInfo(XulDataNode ext) {
        extInfo = ext;
    }

    static public XulDataNode getExtInfo() {
        return extInfo;
    }
}
