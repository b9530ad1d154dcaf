/*
 * Read-only holder for the normal game's main page: a background image path, the user's info
 * block, a list of image entries with description and link, and a medal list.
 */
package com.altavio.allchampion.entity;

import java.util.List;

public class NormalGameMainBean {

    public static class ListBean {
        private String imgPath;

        public String getImgPath() {
            return imgPath;
        }
        private String description;

        public String getDescription() {
            return description;
        }
        private String linkUrl;

        public String getLinkUrl() {
            return linkUrl;
        }
    }

    /**
     * Named MediaBean but distinct from the top-level entity.MediaBean; it is the element type of
     * medalList here.
     */
    public static class MediaBean {
        private String imgPath;

        public String getImgPath() {
            return imgPath;
        }
        /**
         * configValue and customerValue are floats, so absent values read as 0.0f rather than
         * null.
         */
        private float configValue;

        public float getConfigValue() {
            return configValue;
        }
        private float customerValue;

        public float getCustomerValue() {
            return customerValue;
        }
    }
    private List<MediaBean> medalList;

    public List<MediaBean> getMedalList() {
        return medalList;
    }
    private HomePageinfoResponse.HomePageBean.UsersInfoDTOBean usersInfoDTO;

    public HomePageinfoResponse.HomePageBean.UsersInfoDTOBean getUsersInfoDTO() {
        return usersInfoDTO;
    }
    private String bgImgPath;

    public String getBgImgPath() {
        return bgImgPath;
    }
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }
}
