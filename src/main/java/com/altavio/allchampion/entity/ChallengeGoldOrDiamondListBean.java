/*
 * Read-only holder for a challenge list page: the user's info block and a list of entries, each
 * with an image path, a description and a link URL.
 */
package com.altavio.allchampion.entity;

import java.util.List;

public class ChallengeGoldOrDiamondListBean {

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
     * Uses the user type of HomePageinfoResponse, so a change to that type changes this page's
     * data too.
     */
    private HomePageinfoResponse.HomePageBean.UsersInfoDTOBean usersInfoDTO;

    public HomePageinfoResponse.HomePageBean.UsersInfoDTOBean getUsersInfoDTO() {
        return usersInfoDTO;
    }
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }
}
