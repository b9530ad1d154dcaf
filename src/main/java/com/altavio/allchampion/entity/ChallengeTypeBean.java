/*
 * Read-only holder for the challenge selection data, made only of fields and getters, with no
 * setters, so values arrive only by reflective filling such as a JSON converter's. Three challenge
 * kinds are told apart by name prefix. The ultimate and gold leader figures sit in the nested
 * ChannengeDataBean, reached through getChallengeData, while the diamond figures sit on the outer
 * class itself. Gold and diamond also have paired outer fields with g and d prefixes: link URL,
 * JSON text, win value, need value and pop-up background. Every value except the nested bean and
 * the two list-typed fields is a String, counts and ranks included.
 */
package com.altavio.allchampion.entity;

import java.util.List;

public class ChallengeTypeBean {

    /**
     * Holds only ultimate and gold figures; the matching diamond fields live on the outer class,
     * so code that handles all three kinds reads from two places.
     */
    public static class ChannengeDataBean {
        private String ultimateFistHeadImg;

        public String getUltimateFistHeadImg() {
            return ultimateFistHeadImg;
        }
        /**
         * Like the other numeric-looking values here, this is a String; any arithmetic or
         * comparison needs parsing that copes with null and non-numeric text.
         */
        private String ultimateFistLvNum;

        public String getUltimateFistLvNum() {
            return ultimateFistLvNum;
        }
        private String ultimateFistNickName;

        public String getUltimateFistNickName() {
            return ultimateFistNickName;
        }
        private String ultimateFistContinuity;

        public String getUltimateFistContinuity() {
            return ultimateFistContinuity;
        }
        private String ultimateMyContinuity;

        public String getUltimateMyContinuity() {
            return ultimateMyContinuity;
        }
        private String ultimateJoinNum;

        public String getUltimateJoinNum() {
            return ultimateJoinNum;
        }
        private String goldFistHeadImg;

        public String getGoldFistHeadImg() {
            return goldFistHeadImg;
        }
        private String goldFistNickName;

        public String getGoldFistNickName() {
            return goldFistNickName;
        }
        private String goldFistLvNum;

        public String getGoldFistLvNum() {
            return goldFistLvNum;
        }
        private String goldFistRank;

        public String getGoldFistRank() {
            return goldFistRank;
        }
        private String goldMyRank;

        public String getGoldMyRank() {
            return goldMyRank;
        }
        private String goldJoinNum;

        public String getGoldJoinNum() {
            return goldJoinNum;
        }
    }
    /**
     * The same user-info type that the home-page response and most other page beans carry.
     */
    private HomePageinfoResponse.HomePageBean.UsersInfoDTOBean usersInfoDTO;

    public HomePageinfoResponse.HomePageBean.UsersInfoDTOBean getUsersInfoDTO() {
        return usersInfoDTO;
    }
    private ChannengeDataBean challengeData;

    public ChannengeDataBean getChallengeData() {
        return challengeData;
    }
    /**
     * The diamond group starts here on the outer class and mirrors the gold fields of
     * ChannengeDataBean: head image, nick name, level, rank, my rank and join number.
     */
    private String diamondFistHeadImg;

    public String getDiamondFistHeadImg() {
        return diamondFistHeadImg;
    }
    private String diamondFistNickName;

    public String getDiamondFistNickName() {
        return diamondFistNickName;
    }
    private String diamondFistLvNum;

    public String getDiamondFistLvNum() {
        return diamondFistLvNum;
    }
    private String diamondFistRank;

    public String getDiamondFistRank() {
        return diamondFistRank;
    }
    private String diamondMyRank;

    public String getDiamondMyRank() {
        return diamondMyRank;
    }
    private String diamondJoinNum;

    public String getDiamondJoinNum() {
        return diamondJoinNum;
    }
    private String bgImgPath;

    public String getBgImgPath() {
        return bgImgPath;
    }
    /**
     * The ListBean declared further down in this class, not the one in
     * ChallengeGoldOrDiamondListBean, although both carry an image path, a link URL and a
     * description.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }
    private String glinkUrl;

    public String getGlinkUrl() {
        return glinkUrl;
    }
    private String dlinkUrl;

    public String getDlinkUrl() {
        return dlinkUrl;
    }
    /**
     * The getters of gJson, dJson, gPopbg and dPopbg keep the lower-case prefix letter (getgJson,
     * getdPopbg), unlike getGlinkUrl or getGwinVal.
     */
    private String gJson;

    public String getgJson() {
        return gJson;
    }
    private String dJson;

    public String getdJson() {
        return dJson;
    }
    /**
     * Win and need values come in gold and diamond pairs and are Strings; compare them only after
     * parsing.
     */
    private String gwinVal;

    public String getGwinVal() {
        return gwinVal;
    }
    private String dwinVal;

    public String getDwinVal() {
        return dwinVal;
    }

    public static class ListBean {
        private String imgPath;

        public String getImgPath() {
            return imgPath;
        }
        private String linkUrl;

        public String getLinkUrl() {
            return linkUrl;
        }
        private String description;

        public String getDescription() {
            return description;
        }
    }
    private String gneedVal;

    public String getGneedVal() {
        return gneedVal;
    }
    private String dneedVal;

    public String getDneedVal() {
        return dneedVal;
    }
    private String gPopbg;

    public String getgPopbg() {
        return gPopbg;
    }
    private String dPopbg;

    public String getdPopbg() {
        return dPopbg;
    }
}
