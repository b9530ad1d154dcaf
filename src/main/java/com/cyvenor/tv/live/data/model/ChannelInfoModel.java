/*
 * Holder for one channel's details: an activity id, a flag and a name, plus a list of asset
 * entries that each pair an asset id with a category id. Fields are strings stored and returned
 * unchanged, and the list is kept by reference.
 */
package com.cyvenor.tv.live.data.model;

import java.util.List;

public class ChannelInfoModel {
    private String activity_id;
    private String channel_flag;
    private String channel_name;
    /**
     * Null until setAssets is called, so callers must check before iterating.
     */
    private List<AssetsBean> assets;

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getChannel_flag() {
        return channel_flag;
    }

    public void setChannel_flag(String channel_flag) {
        this.channel_flag = channel_flag;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public List<AssetsBean> getAssets() {
        return assets;
    }

    public void setAssets(List<AssetsBean> assets) {
        this.assets = assets;
    }

    /**
     * Each entry has only asset_id and category_id, both strings that may be null.
     */
    public static class AssetsBean {
        private String asset_id;
        private String category_id;

        public String getAsset_id() {
            return asset_id;
        }

        public void setAsset_id(String asset_id) {
            this.asset_id = asset_id;
        }

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }
    }
}
