/*
 * Read-only holder for shop navigation: the user's info block, a shop background and two lists of
 * the same TypeListBean shape, typeList and navigationY.
 */
package com.altavio.allchampion.entity;

import java.util.List;

public class ShopNavigationBean {

    public static class TypeListBean {
        private String hdImgPath;

        public String getHdImgPath() {
            return hdImgPath;
        }
        /**
         * Each entry has two image paths, hdImgPath and hdXfImgPath; which one is shown is up to
         * the caller.
         */
        private String hdXfImgPath;

        public String getHdXfImgPath() {
            return hdXfImgPath;
        }
        /**
         * An int id, so an absent id reads as 0.
         */
        private int id;

        public int getId() {
            return id;
        }
    }
    private HomePageinfoResponse.HomePageBean.UsersInfoDTOBean usersInfoDTO;

    public HomePageinfoResponse.HomePageBean.UsersInfoDTOBean getUsersInfoDTO() {
        return usersInfoDTO;
    }
    private String shopBg;

    public String getShopBg() {
        return shopBg;
    }
    private List<TypeListBean> typeList;

    public List<TypeListBean> getTypeList() {
        return typeList;
    }
    private List<TypeListBean> navigationY;

    public List<TypeListBean> getNavigationY() {
        return navigationY;
    }
}
