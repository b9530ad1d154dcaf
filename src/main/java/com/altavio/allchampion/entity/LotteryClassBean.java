/*
 * Holds a background image path, a user-info object whose type is nested in HomePageinfoResponse,
 * and a list of ListBean entries. Each entry has an image path, a link type and URL, two integer
 * costs, a type name and an update stamp. Nothing here validates or derives values: every accessor
 * just reads or replaces one field, so a bean that was never filled returns null for objects and 0
 * for ints.
 */
package com.altavio.allchampion.entity;

import java.util.List;

public class LotteryClassBean {

    /**
     * Shares its type with HomePageinfoResponse, so changing that nested class changes the shape
     * of this bean too.
     */
    private HomePageinfoResponse.HomePageBean.UsersInfoDTOBean usersInfoDTO;

    private String bgImgPath;
    private List<ListBean> list;

    public HomePageinfoResponse.HomePageBean.UsersInfoDTOBean getUsersInfoDTO() {
        return usersInfoDTO;
    }

    public void setUsersInfoDTO(HomePageinfoResponse.HomePageBean.UsersInfoDTOBean usersInfoDTO) {
        this.usersInfoDTO = usersInfoDTO;
    }

    public String getBgImgPath() {
        return bgImgPath;
    }

    public void setBgImgPath(String bgImgPath) {
        this.bgImgPath = bgImgPath;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the result show up in
     * this bean.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String hdImgPath;
        private int id;
        private String linkType;
        private String linkUrl;
        /**
         * Unset costs read as 0, which looks the same as a real cost of 0.
         */
        private int needGold;
        private int needDiamond;
        private String typeName;
        private String updatedAt;

        public String getHdImgPath() {
            return hdImgPath;
        }

        public void setHdImgPath(String hdImgPath) {
            this.hdImgPath = hdImgPath;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getLinkType() {
            return linkType;
        }

        public void setLinkType(String linkType) {
            this.linkType = linkType;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public int getNeedGold() {
            return needGold;
        }

        public void setNeedGold(int needGold) {
            this.needGold = needGold;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public int getNeedDiamond() {
            return needDiamond;
        }

        public void setNeedDiamond(int needDiamond) {
            this.needDiamond = needDiamond;
        }
    }
}
