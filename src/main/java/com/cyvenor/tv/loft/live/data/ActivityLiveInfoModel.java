/*
 * Data object for an activity live broadcast: the activity's own details with their asset list,
 * and a list of cameras, each with sources that pair a definition with its description and a
 * default flag. All values are strings, and every list may be null until set. Nothing here
 * validates the data or links cameras to the activity; matching a camera to its activity through
 * activity_id is left to the reader. Getter and setter names keep the fields' underscores, so
 * bean-property tooling sees the snake_case names.
 */
package com.cyvenor.tv.loft.live.data;

import java.util.List;

/**
 * 活动直播信息: the activity and its cameras (machine positions), each with its sources.
 */
public class ActivityLiveInfoModel {
    /**
     * Nested details of the activity. Null until set, so reading its fields needs a null check
     * first.
     */
    private ActivityInfoBean activity_info;
    /**
     * Cameras in list order. The getter returns the stored list itself, so changes made through it
     * change this model.
     */
    private List<CameraBean> cameras;

    public ActivityInfoBean getActivity_info() {
        return activity_info;
    }

    public void setActivity_info(ActivityInfoBean activity_info) {
        this.activity_info = activity_info;
    }

    public List<CameraBean> getCameras() {
        return cameras;
    }

    public void setCameras(List<CameraBean> cameras) {
        this.cameras = cameras;
    }

    /**
     * Activity details. Begin, end and stream begin times are kept as raw strings with no format
     * fixed here, so comparing them needs parsing first.
     */
    public static class ActivityInfoBean {
        private String id;
        private String name;
        private String sub_name;
        private String summary;
        private String img;
        /**
         * A plain string, not an enum, so any type value in the data is stored as it is.
         */
        private String activity_type;
        private String begin_time;
        private String end_time;
        /**
         * Kept apart from begin_time, so the stream start and the activity start can hold
         * different values.
         */
        private String stream_begin_time;
        /**
         * part_id, payicon and room_id also appear on each camera. The two copies are independent
         * fields, and nothing keeps them equal.
         */
        private String part_id;
        private String payicon;
        private String room_id;
        /**
         * The activity's assets, each an asset id with its category id; null until set.
         */
        private List<AssetsBean> assets;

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

        public String getSub_name() {
            return sub_name;
        }

        public void setSub_name(String sub_name) {
            this.sub_name = sub_name;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getActivity_type() {
            return activity_type;
        }

        public void setActivity_type(String activity_type) {
            this.activity_type = activity_type;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public void setBegin_time(String begin_time) {
            this.begin_time = begin_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getStream_begin_time() {
            return stream_begin_time;
        }

        public void setStream_begin_time(String stream_begin_time) {
            this.stream_begin_time = stream_begin_time;
        }

        public String getPart_id() {
            return part_id;
        }

        public void setPart_id(String part_id) {
            this.part_id = part_id;
        }

        public String getPayicon() {
            return payicon;
        }

        public void setPayicon(String payicon) {
            this.payicon = payicon;
        }

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public List<AssetsBean> getAssets() {
            return assets;
        }

        public void setAssets(List<AssetsBean> assets) {
            this.assets = assets;
        }

        /**
         * Pairs an asset id with a category id, both as strings.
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

    /**
     * One camera of the activity, with its own channel id, name and image, its own time window and
     * its playable sources.
     */
    public static class CameraBean {
        /**
         * String id of the camera's channel; nothing here checks that it is present.
         */
        private String channel_id;
        private String channel_name;
        private String channel_image;
        /**
         * Holds the activity id as a string; this class does not link it to activity_info.
         */
        private String activity_id;
        private String begin_time;
        private String end_time;
        private String part_id;
        private String payicon;
        private String room_id;
        /**
         * The camera's sources in list order; null until set.
         */
        private List<SourcesBean> sources;

        public String getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public String getChannel_name() {
            return channel_name;
        }

        public void setChannel_name(String channel_name) {
            this.channel_name = channel_name;
        }

        public String getChannel_image() {
            return channel_image;
        }

        public void setChannel_image(String channel_image) {
            this.channel_image = channel_image;
        }

        public String getActivity_id() {
            return activity_id;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public void setBegin_time(String begin_time) {
            this.begin_time = begin_time;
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

        public String getPayicon() {
            return payicon;
        }

        public void setPayicon(String payicon) {
            this.payicon = payicon;
        }

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public List<SourcesBean> getSources() {
            return sources;
        }

        public void setSources(List<SourcesBean> sources) {
            this.sources = sources;
        }

        /**
         * One selectable stream definition of a camera: the definition value, its description and
         * whether it is the default.
         */
        public static class SourcesBean {
            /**
             * Kept as a string here, while ChannelQualityModel stores its definition as an int, so
             * comparing the two needs a conversion.
             */
            private String definition;
            private String definition_desc;
            /**
             * The default flag is a string rather than a boolean, so checks must compare its text.
             * More than one source, or none, may carry it.
             */
            private String is_default;

            public String getDefinition() {
                return definition;
            }

            public void setDefinition(String definition) {
                this.definition = definition;
            }

            public String getDefinition_desc() {
                return definition_desc;
            }

            public void setDefinition_desc(String definition_desc) {
                this.definition_desc = definition_desc;
            }

            public String getIs_default() {
                return is_default;
            }

            public void setIs_default(String is_default) {
                this.is_default = is_default;
            }
        }
    }
}
