/*
 * Read-only holder for a head-image picker: the user's info block, a background image path and
 * named groups, each a name with a list of image path strings.
 */
package com.altavio.allchampion.entity;

import java.util.List;

public class ImgHeadListBean {

    /**
     * Each group's list holds plain Strings, not beans, and its name comes alongside.
     */
    public static class TotalListBean {
        private List<String> list;

        public List<String> getList() {
            return list;
        }
        private String name;

        public String getName() {
            return name;
        }
    }
    private HomePageinfoResponse.HomePageBean.UsersInfoDTOBean usersInfoDTO;

    public HomePageinfoResponse.HomePageBean.UsersInfoDTOBean getUsersInfoDTO() {
        return usersInfoDTO;
    }
    private List<TotalListBean> totalList;

    public List<TotalListBean> getTotalList() {
        return totalList;
    }
    private String bgImgPath;

    public String getBgImgPath() {
        return bgImgPath;
    }
}
