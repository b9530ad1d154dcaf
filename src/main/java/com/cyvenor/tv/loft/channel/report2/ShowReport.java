/*
 * Builds the parameter map for a module exposure report. A Builder collects module fields and the
 * video list, and build turns the videos into recommendation items before the private constructor
 * copies everything. Values reach the map only when fillCommonParams runs. It puts them under
 * fixed keys with the event name and bid, then returns the base class's result.
 */
package com.cyvenor.tv.loft.channel.report2;

import com.cyvenor.tv.lib.reporter.event.CommonParams;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShowReport extends CommonParams {

    private String moduleId;
    private int channelId;
    private String contentPosition;
    private String moduleTitle;
    private String moduleType;
    private List recommendData;
    private List offsetMentaData;
    private List moduleMentaData;

    /**
     * Only copies fields. Nothing is put into the map until fillCommonParams is called.
     */
    private ShowReport(Builder builder) {
        this.moduleId = builder.moduleId;
        this.channelId = builder.channelId;
        this.contentPosition = builder.contentPosition;
        this.moduleTitle = builder.moduleTitle;
        this.moduleType = builder.moduleType;
        this.recommendData = builder.recommendData;
        this.offsetMentaData = builder.offsetMentaData;
        this.moduleMentaData = builder.moduleMentaData;
        
    }
    public static class Builder {

        private String moduleId;
        private int    channelId;
        private String contentPosition;
        private String moduleTitle;
        private String moduleType;
        private List   recommendData;
        private List   offsetMentaData;
        private List   moduleMentaData;
        /**
         * The raw videos stay in the builder; the report receives only the items derived from
         * them.
         */
        private List<ChannelVideoModel> videos;

        public Builder setModuleId(String moduleId) {
            this.moduleId = moduleId;
            return this;
        }

        public Builder setChannelId(int channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setContentPosition(String contentPosition) {
            this.contentPosition = contentPosition;
            return this;
        }

        public Builder setModuleTitle(String moduleTitle) {
            this.moduleTitle = moduleTitle;
            return this;
        }

        public Builder setModuleType(String moduleType) {
            this.moduleType = moduleType;
            return this;
        }

        public Builder setVideos(List<ChannelVideoModel> videos) {
            this.videos = videos;
            return this;
        }

        public Builder setOffsetMentaData(List offsetMentaData) {
            this.offsetMentaData = offsetMentaData;
            return this;
        }

        public Builder setModuleMentaData(List moduleMentaData) {
            this.moduleMentaData = moduleMentaData;
            return this;
        }

        /**
         * recommendData has no setter and is recomputed from videos and channelId on every build.
         * Calling build again after changing the videos gives a report with new items.
         */
        public ShowReport build() {
            recommendData = buildItems(videos, channelId);
            return new ShowReport(this);

        }
    }

    /**
     * Returns null rather than an empty list for a null or empty input, and skips null entries.
     * For example, [a, null, b] gives two items, while [null] gives an empty list.
     */
    private static List<Item> buildItems(List<ChannelVideoModel> videos, int channelId) {
        if (videos == null || videos.size() <= 0) {
            return null;
        }
        List<Item> items = new ArrayList<>();
        for (ChannelVideoModel model : videos) {
            if (model == null) {
                continue;
            }
            Item item = new Item();
            item.sourceId = model.getSourceId();
            item.imgCode = ChannelUtils.getPrimaryImageUrl(model);
            item.jumpKind = model.getJumpKind();
            item.fdParams = model.getFdParams();
            item.jumpId = model.getJumpId();
            item.childId = model.getChildId();
            item.tvChannelId = model.getTvChannelId();
            item.ottJumpUrl = model.getOttJumpUrl();
            // Every item gets the same index, the channel id held when build ran, which is 0 if
            // setChannelId was never called.
            item.index = channelId;
            items.add(item);
        }
        return items;
    }

    @Override
    public HashMap<String, Object> fillCommonParams() {
        put("act", "chottshow");
        put("bid", "3.1.34");
        put("moduleid", moduleId);
        put("cid", channelId);
        put("cpn", contentPosition);
        put("mtitle", moduleTitle);
        put("mtype", moduleType);
        put("rcdata", recommendData);
        put("offset_menta_data", offsetMentaData);
        put("moduel_menta_data", moduleMentaData);
        return super.fillCommonParams();
    }

    /**
     * One recommendation entry per video, holding its ids, jump fields, primary image URL and the
     * shared index.
     */
    private static class Item {

        private String        sourceId;
        private String        imgCode;
        private String        jumpKind;
        private String        fdParams;
        private String        jumpId;
        private String        childId;
        private String        tvChannelId;
        private String        ottJumpUrl;
        private int     index;

    }
}
