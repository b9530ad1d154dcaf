/*
 * The home-page answer of the quiz server. Because it extends BaseJsonResponse, the result code
 * and message sit beside one data object of type HomePageBean. HomePageBean gathers the page
 * background, four image-entry lists of the same FirstListBean type, the user's info block, the
 * global music and the other music, and the customer type and account. UsersInfoDTOBean is reused
 * by most of the other page beans, so its fields set a shape they all share. MyApplication keeps a
 * MusicBean as globalMusic and a name-to-MusicBean map of background music.
 */
package com.altavio.allchampion.entity;

import java.util.List;

public class HomePageinfoResponse extends BaseJsonResponse<HomePageinfoResponse.HomePageBean> {

    /**
     * Reached through getData() of the response; the nested types are static, so each can be
     * created without an outer instance.
     */
    public static class HomePageBean {

        /**
         * The element type of firstList, secondList, thirdList and bottomList alike; only linkUrl
         * and description have setters.
         */
        public static class FirstListBean {
            private String imgPath;

            public String getImgPath() {
                return imgPath;
            }
            private String xzImgPath;

            public String getXzImgPath() {
                return xzImgPath;
            }
            private String updatedAt;

            public String getUpdatedAt() {
                return updatedAt;
            }
            private String linkUrl;

            public String getLinkUrl() {
                return linkUrl;
            }

            public void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
            }
            private String description;

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }
        }

        /**
         * One piece of music, used both for globalMusic and for each element of otherMusicList.
         */
        public static class MusicBean {
            /**
             * A String rather than a boolean, so callers compare its text to decide whether to
             * play.
             */
            private String isPlay;

            public String getIsPlay() {
                return isPlay;
            }
            private String musicFile;

            public String getMusicFile() {
                return musicFile;
            }
            private String name;

            public String getName() {
                return name;
            }
        }

        /**
         * Diamond, gold and vip are Strings here, so counts need parsing before any arithmetic.
         */
        public static class UsersInfoDTOBean {
            private String diamond;

            public String getDiamond() {
                return diamond;
            }
            private String gold;

            public String getGold() {
                return gold;
            }
            private String headImg;

            public String getHeadImg() {
                return headImg;
            }
            private String vip;

            public String getVip() {
                return vip;
            }
            private String vipName;

            public String getVipName() {
                return vipName;
            }
            private String nickName;

            public String getNickName() {
                return nickName;
            }
            private String levelName;

            public String getLevelName() {
                return levelName;
            }
        }
        /**
         * The single global piece; any others arrive in otherMusicList.
         */
        private MusicBean globalMusic;

        public MusicBean getGlobalMusic() {
            return globalMusic;
        }
        private List<MusicBean> otherMusicList;

        public List<MusicBean> getOtherMusicList() {
            return otherMusicList;
        }
        private UsersInfoDTOBean usersInfoDTO;

        public UsersInfoDTOBean getUsersInfoDTO() {
            return usersInfoDTO;
        }
        private String bgImgPath;

        public String getBgImgPath() {
            return bgImgPath;
        }
        /**
         * Four lists share one element type, so a FirstListBean change affects every list.
         */
        private List<FirstListBean> firstList;

        public List<FirstListBean> getFirstList() {
            return firstList;
        }
        private List<FirstListBean> secondList;

        public List<FirstListBean> getSecondList() {
            return secondList;
        }
        private List<FirstListBean> thirdList;

        public List<FirstListBean> getThirdList() {
            return thirdList;
        }
        private List<FirstListBean> bottomList;

        public List<FirstListBean> getBottomList() {
            return bottomList;
        }
        private String customerType;

        public String getCustomerType() {
            return customerType;
        }
        private String account;

        public String getAccount() {
            return account;
        }
    }
}
