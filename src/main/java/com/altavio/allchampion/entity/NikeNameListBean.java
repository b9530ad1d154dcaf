/*
 * Read-only holder for a nickname choice page: the user's info block, a background image path and
 * a list of nickname entries.
 */
package com.altavio.allchampion.entity;

import java.util.List;

public class NikeNameListBean {

    /**
     * Both the nick name and its id are Strings.
     */
    public static class NameBean {
        private String nickName;

        public String getNickName() {
            return nickName;
        }
        private String id;

        public String getId() {
            return id;
        }
    }
    private HomePageinfoResponse.HomePageBean.UsersInfoDTOBean usersInfoDTO;

    public HomePageinfoResponse.HomePageBean.UsersInfoDTOBean getUsersInfoDTO() {
        return usersInfoDTO;
    }
    private List<NameBean> list;

    public List<NameBean> getList() {
        return list;
    }
    private String bgImgPath;

    public String getBgImgPath() {
        return bgImgPath;
    }
}
