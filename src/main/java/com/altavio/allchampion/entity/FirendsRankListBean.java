/*
 * Holds the data for a friends ranking: a background image path, the current user's rank entry, a
 * user-info object whose type is nested in HomePageinfoResponse, and a list of per-friend entries.
 * Every class is a plain holder with getters and setters and no logic or validation; no field is
 * checked against another. Object and list fields stay null, and int fields stay 0, until they are
 * set.
 */
package com.altavio.allchampion.entity;

import java.util.List;

public class FirendsRankListBean {

    private String bgImgPath;
    private UserRankBean userRank;
    private HomePageinfoResponse.HomePageBean.UsersInfoDTOBean usersInfoDTO;
    /**
     * Each element describes one friend. Order is whatever the setter was given, since nothing
     * here sorts by rank or medal count.
     */
    private List<FriendRankBean> friendRank;

    public String getBgImgPath() {
        return bgImgPath;
    }

    public void setBgImgPath(String bgImgPath) {
        this.bgImgPath = bgImgPath;
    }

    public UserRankBean getUserRank() {
        return userRank;
    }

    public void setUserRank(UserRankBean userRank) {
        this.userRank = userRank;
    }

    public HomePageinfoResponse.HomePageBean.UsersInfoDTOBean getUsersInfoDTO() {
        return usersInfoDTO;
    }

    public void setUsersInfoDTO(HomePageinfoResponse.HomePageBean.UsersInfoDTOBean usersInfoDTO) {
        this.usersInfoDTO = usersInfoDTO;
    }

    public List<FriendRankBean> getFriendRank() {
        return friendRank;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through getFriendRank.
     */
    public void setFriendRank(List<FriendRankBean> friendRank) {
        this.friendRank = friendRank;
    }

    /**
     * Entry for the user, pairing profile fields with medal images. It parallels FriendRankBean,
     * but the two share no supertype.
     */
    public static class UserRankBean {

        private SelfBaseInfoBean selfBaseInfo;
        /**
         * Named medal1ImgList, while FriendRankBean uses medalImgList, so the two lists cannot be
         * read through one accessor name.
         */
        private List<String> medal1ImgList;

        public SelfBaseInfoBean getSelfBaseInfo() {
            return selfBaseInfo;
        }

        public void setSelfBaseInfo(SelfBaseInfoBean selfBaseInfo) {
            this.selfBaseInfo = selfBaseInfo;
        }

        public List<String> getMedal1ImgList() {
            return medal1ImgList;
        }

        public void setMedal1ImgList(List<String> medal1ImgList) {
            this.medal1ImgList = medal1ImgList;
        }

        public static class SelfBaseInfoBean {

            private String headImg;
            /**
             * medalNum and rank are plain ints; nothing here ties medalNum to the size of
             * medal1ImgList or checks rank for range.
             */
            private int medalNum;
            private int rank;
            private String customerAccount;
            private String nickName;

            public String getHeadImg() {
                return headImg;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }

            public int getMedalNum() {
                return medalNum;
            }

            public void setMedalNum(int medalNum) {
                this.medalNum = medalNum;
            }

            public int getRank() {
                return rank;
            }

            public void setRank(int rank) {
                this.rank = rank;
            }

            public String getCustomerAccount() {
                return customerAccount;
            }

            public void setCustomerAccount(String customerAccount) {
                this.customerAccount = customerAccount;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }
        }
    }

    public static class FriendRankBean {

        private FriendBaseInfoBean friendBaseInfo;
        private List<String> medalImgList;

        public FriendBaseInfoBean getFriendBaseInfo() {
            return friendBaseInfo;
        }

        public void setFriendBaseInfo(FriendBaseInfoBean friendBaseInfo) {
            this.friendBaseInfo = friendBaseInfo;
        }

        public List<String> getMedalImgList() {
            return medalImgList;
        }

        public void setMedalImgList(List<String> medalImgList) {
            this.medalImgList = medalImgList;
        }

        /**
         * Uses friend-prefixed names for account, nickname and head image, where SelfBaseInfoBean
         * uses unprefixed names and also carries a rank.
         */
        public static class FriendBaseInfoBean {

            private int medalNum;
            private String friendHeadImg;
            private String friendNickName;
            private String friendAccount;

            public int getMedalNum() {
                return medalNum;
            }

            public void setMedalNum(int medalNum) {
                this.medalNum = medalNum;
            }

            public String getFriendHeadImg() {
                return friendHeadImg;
            }

            public void setFriendHeadImg(String friendHeadImg) {
                this.friendHeadImg = friendHeadImg;
            }

            public String getFriendNickName() {
                return friendNickName;
            }

            public void setFriendNickName(String friendNickName) {
                this.friendNickName = friendNickName;
            }

            public String getFriendAccount() {
                return friendAccount;
            }

            public void setFriendAccount(String friendAccount) {
                this.friendAccount = friendAccount;
            }
        }
    }
}
