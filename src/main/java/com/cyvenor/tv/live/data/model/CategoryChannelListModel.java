/*
 * Three-level holder for a category listing: categories contain channels, and channels contain
 * program entries. Each level is a plain bean whose setters store the value given and whose
 * getters return that same value, so lists are shared with whoever set them rather than copied.
 * Every scalar field is a String, including channel numbers and begin, end and duration values, so
 * sorting or time arithmetic needs parsing by the reader. In this document AssetsUpdateEvent
 * carries a whole instance, and StationShowEvent carries a single ChannelsBean taken from one.
 */
package com.cyvenor.tv.live.data.model;

import java.util.List;

public class CategoryChannelListModel {
    /**
     * Top-level list. It is null until setCategory is called, and an empty list stays empty, so
     * callers should handle both cases before indexing.
     */
    private List<CategoryBean> category;

    public List<CategoryBean> getCategory() {
        return category;
    }

    public void setCategory(List<CategoryBean> category) {
        this.category = category;
    }

    /**
     * One category: its id, its display name and the channels filed under it.
     */
    public static class CategoryBean {
        /**
         * Snake-case like most fields here, while ChannelsBean also has a camel-case categoryId;
         * the two are separate fields and nothing here keeps them equal.
         */
        private String category_id;
        private String name;
        /**
         * May be null or empty whatever the category's id and name hold.
         */
        private List<ChannelsBean> channels;

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ChannelsBean> getChannels() {
            return channels;
        }

        public void setChannels(List<ChannelsBean> channels) {
            this.channels = channels;
        }

        /**
         * One channel with its identity, display data, the program now on and a list of program
         * entries. All values are set independently, so a channel may carry curr_program with no
         * progroms, or the reverse.
         */
        public static class ChannelsBean {
            private String id;
            private String name;
            /**
             * Distinct from the enclosing CategoryBean's category_id; neither setter updates the
             * other, so code matching a channel to its category must choose which one it reads.
             */
            private String categoryId;
            private String type;
            private String channel_flag;
            private String channel_image;
            /**
             * Held as a String, so sorting channels by this value compares text: the text 10 sorts
             * before 9 unless it is parsed first.
             */
            private String channel_number;
            private String charge_info;
            private String payicon;
            /**
             * The current program's name and its begin and end times are three separate strings;
             * nothing checks that the end follows the begin or that they match an entry in
             * progroms.
             */
            private String curr_program;
            private String curr_begin_time;
            private String curr_end_time;
            /**
             * Another time value kept as text; its format is not fixed by this class.
             */
            private String stream_begin_time;
            /**
             * Spelled progroms as in the field name, and renaming it renames the getter and setter
             * that callers use. Null until set.
             */
            private List<ProgromsBean> progroms;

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

            public String getCategoryId() {
                return categoryId;
            }

            public void setCategoryId(String categoryId) {
                this.categoryId = categoryId;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getChannel_flag() {
                return channel_flag;
            }

            public void setChannel_flag(String channel_flag) {
                this.channel_flag = channel_flag;
            }

            public String getChannel_image() {
                return channel_image;
            }

            public void setChannel_image(String channel_image) {
                this.channel_image = channel_image;
            }

            public String getChannel_number() {
                return channel_number;
            }

            public void setChannel_number(String channel_number) {
                this.channel_number = channel_number;
            }

            public String getCharge_info() {
                return charge_info;
            }

            public void setCharge_info(String charge_info) {
                this.charge_info = charge_info;
            }

            public String getPayicon() {
                return payicon;
            }

            public void setPayicon(String payicon) {
                this.payicon = payicon;
            }

            public String getCurr_program() {
                return curr_program;
            }

            public void setCurr_program(String curr_program) {
                this.curr_program = curr_program;
            }

            public String getCurr_begin_time() {
                return curr_begin_time;
            }

            public void setCurr_begin_time(String curr_begin_time) {
                this.curr_begin_time = curr_begin_time;
            }

            public String getCurr_end_time() {
                return curr_end_time;
            }

            public void setCurr_end_time(String curr_end_time) {
                this.curr_end_time = curr_end_time;
            }

            public String getStream_begin_time() {
                return stream_begin_time;
            }

            public void setStream_begin_time(String stream_begin_time) {
                this.stream_begin_time = stream_begin_time;
            }

            public List<ProgromsBean> getProgroms() {
                return progroms;
            }

            public void setProgroms(List<ProgromsBean> progroms) {
                this.progroms = progroms;
            }

            /**
             * One program entry of a channel. It carries both schedule data and the same playback
             * details that CarouselPlayInfoModel holds, but part_id and source_id use snake-case
             * names here.
             */
            public static class ProgromsBean {
                private String name;
                private String play_time;
                /**
                 * play_time, begin_time, end_time and duration are four independent strings;
                 * nothing derives one from the others, so changing one does not update the rest.
                 */
                private String begin_time;
                private String end_time;
                private String duration;
                /**
                 * Stored as given and null until set; nothing checks that it is a well-formed
                 * address.
                 */
                private String url;
                private String part_id;
                private String source_id;
                /**
                 * Unlike the snake-case fields above, the drm and format fields use camel-case
                 * names, matching CarouselPlayInfoModel field for field.
                 */
                private String drmFlag;
                private String drmFirm;
                private String drmCid;
                private String drmToken;
                private String videoFormat;
                private String fileFormat;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getPlay_time() {
                    return play_time;
                }

                public void setPlay_time(String play_time) {
                    this.play_time = play_time;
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

                public String getDuration() {
                    return duration;
                }

                public void setDuration(String duration) {
                    this.duration = duration;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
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

                public String getDrmFirm() {
                    return drmFirm;
                }

                public void setDrmFirm(String drmFirm) {
                    this.drmFirm = drmFirm;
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
    }
}
