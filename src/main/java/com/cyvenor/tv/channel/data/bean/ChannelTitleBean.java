/*
 * Holds the channel list response that ChannelTitleRequest parses with fastjson, and exposes the
 * first-level channel tabs and the top status bar buttons from one nested data object. Both
 * getters return null when no data was set, so callers must handle null as well as empty lists.
 */
package com.cyvenor.tv.channel.data.bean;

import com.cyvenor.tv.loft.channel.data.bean.BaseChannelBean;
import com.cyvenor.tv.loft.channel.data.bean.TitleDataModel;

import java.util.List;

/**
 * 频道列表实体类
 */
public class ChannelTitleBean extends BaseChannelBean {

    /**
     * Nested payload that stays null until setData is called or the parser fills it; every getter
     * checks it before unwrapping.
     */
    private DataModel data;

    /**
     * 获取1级导航信息
     */
    public List<TitleDataModel> getTabTitleData() {
        return data == null ? null : data.getMainChannels();
    }

    /**
     * 获取状态栏数据
     */
    public List<TopTitleModel> getTopTitleData() {
        return data == null ? null : data.getTopButtons();
    }

    public void setData(DataModel data) {
        this.data = data;
    }

    /**
     * Reached only through the outer getters, which unwrap its two lists.
     */
    private static class DataModel {
        private List<TitleDataModel> mainChannels;
        private List<TopTitleModel> topButtons;

        public List<TitleDataModel> getMainChannels() {
            return mainChannels;
        }

        public void setMainChannels(List<TitleDataModel> mainChannels) {
            this.mainChannels = mainChannels;
        }

        public List<TopTitleModel> getTopButtons() {
            return topButtons;
        }

        public void setTopButtons(List<TopTitleModel> topButtons) {
            this.topButtons = topButtons;
        }

        @Override
        public String toString() {
            return "DataModel{" +
                    "mainChannels=" + mainChannels +
                    ", topButtons=" + topButtons +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "ChannelTitleBean{" +
                "data=" + data +
                '}';
    }
}
