/*
 * Holds a background image path, a user-info object typed by HomePageinfoResponse's nested class,
 * and a list of MedalListBean entries. Each entry keeps two image paths, several identifiers kept
 * as strings, a name, an int type and a link URL. Accessors only read or replace single fields,
 * with no checks, so unset strings stay null and the int type stays 0.
 */
package com.altavio.allchampion.entity;

import java.util.List;

public class MediaList {

    private String bgImgPath;
    private HomePageinfoResponse.HomePageBean.UsersInfoDTOBean usersInfoDTO;
    private List<MedalListBean> medalList;

    public String getBgImgPath() {
        return bgImgPath;
    }

    public void setBgImgPath(String bgImgPath) {
        this.bgImgPath = bgImgPath;
    }

    public HomePageinfoResponse.HomePageBean.UsersInfoDTOBean getUsersInfoDTO() {
        return usersInfoDTO;
    }

    public void setUsersInfoDTO(HomePageinfoResponse.HomePageBean.UsersInfoDTOBean usersInfoDTO) {
        this.usersInfoDTO = usersInfoDTO;
    }

    /**
     * Returns the stored list reference, so callers that modify it alter this bean's contents.
     */
    public List<MedalListBean> getMedalList() {
        return medalList;
    }

    public void setMedalList(List<MedalListBean> medalList) {
        this.medalList = medalList;
    }

    public static class MedalListBean {

        private String dlImgPath;
        private String imgPath;
        /**
         * Identifiers here are strings, so compare them with equals, not ==; a numeric-looking id
         * such as "7" is not converted to a number.
         */
        private String medalVarietyId;
        private String name;
        /**
         * The only int in an entry; an absent value reads as 0 and cannot be told apart from an
         * explicit 0.
         */
        private int type;
        private String linkUrl;
        private String secondCateGroyId;
        private String moudleId;

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getSecondCateGroyId() {
            return secondCateGroyId;
        }

        public void setSecondCateGroyId(String secondCateGroyId) {
            this.secondCateGroyId = secondCateGroyId;
        }

        public String getMoudleId() {
            return moudleId;
        }

        public void setMoudleId(String moudleId) {
            this.moudleId = moudleId;
        }

        public String getDlImgPath() {
            return dlImgPath;
        }

        public void setDlImgPath(String dlImgPath) {
            this.dlImgPath = dlImgPath;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public String getMedalVarietyId() {
            return medalVarietyId;
        }

        public void setMedalVarietyId(String medalVarietyId) {
            this.medalVarietyId = medalVarietyId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
