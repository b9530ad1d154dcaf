/*
 * Fixes BaseJsonResponse's type parameter to OrderInfoBean, which holds two image paths and a list
 * of BottomArrBean entries; each entry has an int content id, two image paths and a link URL.
 * Accessors only get or set one field, with no copying or checks.
 */
package com.altavio.allchampion.entity;

import java.util.List;

public class OrderInfoResponse extends BaseJsonResponse<OrderInfoResponse.OrderInfoBean> {

    public static class OrderInfoBean {
        private String orderImgPath;
        private String ydgImg;
        private List<BottomArrBean> bottomArr;

        public String getOrderImgPath() {
            return orderImgPath;
        }

        public void setOrderImgPath(String orderImgPath) {
            this.orderImgPath = orderImgPath;
        }

        public String getYdgImg() {
            return ydgImg;
        }

        public void setYdgImg(String ydgImg) {
            this.ydgImg = ydgImg;
        }

        /**
         * Returns the stored list itself, so modifications through it change this bean; null if
         * never set.
         */
        public List<BottomArrBean> getBottomArr() {
            return bottomArr;
        }

        public void setBottomArr(List<BottomArrBean> bottomArr) {
            this.bottomArr = bottomArr;
        }

        public static class BottomArrBean {

            private int contentId;
            /**
             * Each entry stores two image paths side by side; this class does not choose between
             * them.
             */
            private String imgPath;
            private String imgXzPath;
            private String linkUrl;

            public int getContentId() {
                return contentId;
            }

            public void setContentId(int contentId) {
                this.contentId = contentId;
            }

            public String getImgPath() {
                return imgPath;
            }

            public void setImgPath(String imgPath) {
                this.imgPath = imgPath;
            }

            public String getImgXzPath() {
                return imgXzPath;
            }

            public void setImgXzPath(String imgXzPath) {
                this.imgXzPath = imgXzPath;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
            }
        }
    }
}
