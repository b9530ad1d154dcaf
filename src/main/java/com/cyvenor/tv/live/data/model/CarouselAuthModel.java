/*
 * Data holder for a carousel authorisation result. It carries a free flag and a list of play
 * entries, each with an id, a name, a url, timing values, a part id, a source id, three DRM values
 * and two format values. Every value is kept as a string exactly as set, with no parsing or
 * checks. The underscored field names are mirrored in the getters and setters, so the bean
 * property names equal the field names.
 */
package com.cyvenor.tv.live.data.model;

import java.util.List;

public class CarouselAuthModel {
    /**
     * Kept as a string; this class gives no meaning to its values.
     */
    private String isfree;
    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<PlayListBean> play_list;

    public String getIsfree() {
        return isfree;
    }

    public void setIsfree(String isfree) {
        this.isfree = isfree;
    }

    public List<PlayListBean> getPlay_list() {
        return play_list;
    }

    public void setPlay_list(List<PlayListBean> play_list) {
        this.play_list = play_list;
    }

    /**
     * One playable item of the list. Its fields are independent strings, null when absent.
     */
    public static class PlayListBean {
        private String id;
        private String name;
        private String url;
        /**
         * Duration, play time and end time stay strings, and no unit or format is applied here.
         */
        private String duration;
        private String play_time;
        private String end_time;
        private String part_id;
        private String source_id;
        /**
         * The three DRM values are stored side by side, and nothing here checks that they agree
         * with one another.
         */
        private String drmFlag;
        private String drmCid;
        private String drmToken;
        private String videoFormat;
        private String fileFormat;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getPlay_time() {
            return play_time;
        }

        public void setPlay_time(String play_time) {
            this.play_time = play_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getPart_id() {
            return part_id;
        }

        public void setPart_id(String part_id) {
            this.part_id = part_id;
        }

        public String getSource_id() {
            return source_id;
        }

        public void setSource_id(String source_id) {
            this.source_id = source_id;
        }

        public String getDrmFlag() {
            return drmFlag;
        }

        public void setDrmFlag(String drmFlag) {
            this.drmFlag = drmFlag;
        }

        public String getDrmCid() {
            return drmCid;
        }

        public void setDrmCid(String drmCid) {
            this.drmCid = drmCid;
        }

        public String getDrmToken() {
            return drmToken;
        }

        public void setDrmToken(String drmToken) {
            this.drmToken = drmToken;
        }

        public String getVideoFormat() {
            return videoFormat;
        }

        public void setVideoFormat(String videoFormat) {
            this.videoFormat = videoFormat;
        }

        public String getFileFormat() {
            return fileFormat;
        }

        public void setFileFormat(String fileFormat) {
            this.fileFormat = fileFormat;
        }
    }
}
