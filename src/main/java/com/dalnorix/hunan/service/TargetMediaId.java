/*
 * Picks a media id for a requested definition from cached HD, standard and low ids, falling back
 * to another definition when the requested one is empty. The cache is tied to the list object and
 * index last passed in and is cleared whenever either changes.
 */
package com.dalnorix.hunan.service;

import android.text.TextUtils;

import com.dalnorix.core.domain.VideoIndex;
import com.dalnorix.core.utils.Logger;

import java.util.ArrayList;

public class TargetMediaId {

    private static TargetMediaId tMediaid;

    private final String HD = "HD";

    private final String STD = "STD";

    private final String LOW = "LOW";

    public static final int TYPE_HD_MID = 1;

    public static final int TYPE_STD_MID = 2;

    public static final int TYPE_LOW_MID = 3;

    private int mIndex;

    private String media_id_hd;

    private String media_id_std;

    private String media_id_low;

    private ArrayList<VideoIndex> mMeidaList = null;

    private OnDefinitionChange mOnDefinitionChange;

    /**
     * Created lazily on the first call; the constructor is public, so other instances with caches
     * of their own can also exist.
     */
    public static TargetMediaId getInstance() {
        if (tMediaid == null) {
            tMediaid = new TargetMediaId();
        }
        return tMediaid;
    }

    public TargetMediaId() {
    }

    public String getTargetMediaId(ArrayList<VideoIndex> mMeidaList, int type,
            final int mIndex) {
        if (null == mMeidaList || type == 0 || mMeidaList.isEmpty()) {
            Logger.i("Player","TargetMediaId.getTargetMediaId 取media_id的构造函数信息值不正确");
            return "";
        }
        // The list is compared by reference, so a new list with equal contents still clears the
        // cache; mIndex is set to -1 here and then overwritten below.
        if (mMeidaList != this.mMeidaList || mIndex != this.mIndex) {
            // 数据刷新，重新清理一下数据
            media_id_low = "";
            media_id_std = "";
            media_id_hd = "";
            this.mIndex = -1;
        }

        Logger.i("Player","TargetMediaId /" + "media_id_hd:" + media_id_hd + "  " + "media_id_std:" + media_id_std
                + "   " + "media_id_low:" + media_id_low);

        this.mMeidaList = mMeidaList;

        this.mIndex = mIndex;

        // Fallback chain: empty HD falls to LOW; empty STD falls to HD and then LOW; empty LOW, or
        // an unknown type, gives "". The recursive calls pass the same list and index, so they do
        // not clear the cache again.
        return type == TYPE_HD_MID ? (TextUtils.isEmpty(media_id_hd) ? getTargetMediaId(
                this.mMeidaList, TYPE_LOW_MID, this.mIndex) : media_id_hd)
                : type == TYPE_STD_MID ? (TextUtils.isEmpty(media_id_std) ? getTargetMediaId(
                        this.mMeidaList, TYPE_HD_MID, this.mIndex) : media_id_std)
                        : type == TYPE_LOW_MID ? (TextUtils.isEmpty(media_id_low) ? ""
                                : media_id_low) : "";
    }

    public void setOnDefinitionChangeListener(OnDefinitionChange mODC) {
        mOnDefinitionChange = mODC;
    }

    /**
     * 通知清晰度适配器改变显示当前清晰度的接口
     */
    public interface OnDefinitionChange {

        public void showHD();

        public void showSTD();

        public void showLOW();
    }
}
