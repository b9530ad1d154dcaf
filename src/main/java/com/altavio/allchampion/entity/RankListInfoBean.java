/*
 * Read-only holder for a ranking page: a background image, the user's info block, ranked entries
 * with head image, nick name and answer continuity, and the user's own rank, nick name and
 * continue value.
 */
package com.altavio.allchampion.entity;

import java.util.List;

public class RankListInfoBean {

    public static class ListBean {
        private String headImg;

        public String getHeadImg() {
            return headImg;
        }
        private String nickName;

        public String getNickName() {
            return nickName;
        }
        /**
         * Continuity is a String, so any ordering by it needs numeric parsing first.
         */
        private String answerContinuity;

        public String getAnswerContinuity() {
            return answerContinuity;
        }
    }
    private String bgImgPath;

    public String getBgImgPath() {
        return bgImgPath;
    }
    private HomePageinfoResponse.HomePageBean.UsersInfoDTOBean usersInfoDTO;

    public HomePageinfoResponse.HomePageBean.UsersInfoDTOBean getUsersInfoDTO() {
        return usersInfoDTO;
    }
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }
    /**
     * myRank, myNickName and myContinue describe the current user apart from list, so showing them
     * needs no search through the list.
     */
    private String myRank;

    public String getMyRank() {
        return myRank;
    }
    private String myNickName;

    public String getMyNickName() {
        return myNickName;
    }
    private String myContinue;

    public String getMyContinue() {
        return myContinue;
    }
}
