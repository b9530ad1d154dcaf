/*
 * Nested holder for a playbill: a list of days, each holding a list of items, and each item a set
 * of string fields. Setters store values as given and getters return the same references. A list
 * read back is therefore the caller's own list, and later changes to it show through. Nothing here
 * parses or checks any field.
 */
package com.cyvenor.tv.live.data.model;

import java.util.List;

public class CarouselPlayBillModel {
    /**
     * Null until setDay is called, so callers must check before iterating.
     */
    private List<DayBean> day;

    public List<DayBean> getDay() {
        return day;
    }

    public void setDay(List<DayBean> day) {
        this.day = day;
    }

    /**
     * One entry of day; its item list is likewise null until set.
     */
    public static class DayBean {
        private List<ItemBean> item;

        public List<ItemBean> getItem() {
            return item;
        }

        public void setItem(List<ItemBean> item) {
            this.item = item;
        }

        /**
         * Every field is a String, so begin and time_len stay text and any number or time must be
         * parsed by the reader.
         */
        public static class ItemBean {
            private String id;
            private String text;
            private String img;
            private String begin;
            private String time_len;
            /**
             * Kept as text, not a boolean, so how it is compared is left to callers.
             */
            private String can_play;
            private String part_id;
            private String payicon;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getBegin() {
                return begin;
            }

            public void setBegin(String begin) {
                this.begin = begin;
            }

            public String getTime_len() {
                return time_len;
            }

            public void setTime_len(String time_len) {
                this.time_len = time_len;
            }

            public String getCan_play() {
                return can_play;
            }

            public void setCan_play(String can_play) {
                this.can_play = can_play;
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
        }
    }
}
