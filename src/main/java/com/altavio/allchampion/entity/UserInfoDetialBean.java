/*
 * Groups the data for one detail view into a single object: three lists of FirstListBean, a medal
 * list, a UsersInfoDTOBean, a CustomerBaseInfosBean and several String values. The two nested
 * static classes define the element and record types used by myMedalList and customerBaseInfos.
 * Every accessor reads or replaces a field directly, with no copying, validation or derived
 * values, so the object is only as complete as the setters that have been called on it.
 */
package com.altavio.allchampion.entity;

import java.util.List;

/**
 * Does not implement Serializable, so Java object serialization of an instance throws
 * NotSerializableException.
 */
public class UserInfoDetialBean  {
    /**
     * testMainBean, leftList and rightList share the FirstListBean element type; each getter hands
     * back the stored list itself, so edits by a caller change this bean's contents.
     */
    private List<HomePageinfoResponse.HomePageBean.FirstListBean> testMainBean;
    /**
     * The field name starts with upper-case letters and the accessors keep them, so getVIPExpire
     * and setVIPExpire are the matching pair; the text is stored as given.
     */
    private String VIPExpire;
    private List<HomePageinfoResponse.HomePageBean.FirstListBean> leftList;
    /**
     * Both image path values are kept as plain Strings; no path joining or checking happens here.
     */
    private String yhqxImgPath;
    private String smyImgPath;
    private String bgImgPath;
    /**
     * Held as a String and set on its own; nothing here derives it from or checks it against the
     * answer counts in customerBaseInfos.
     */
    private String accuracy;
    /**
     * The setter stores the passed object itself, so later changes made to it through another
     * holder are visible here too.
     */
    private HomePageinfoResponse.HomePageBean.UsersInfoDTOBean usersInfoDTO;
    /**
     * Null until setCustomerBaseInfos runs, so a chained call such as
     * getCustomerBaseInfos().getGold() needs a null check first.
     */
    private CustomerBaseInfosBean customerBaseInfos;
    private List<HomePageinfoResponse.HomePageBean.FirstListBean> rightList;
    /**
     * Elements are MyMedalListBean; an empty list and a null field are different states, and this
     * class turns neither into the other.
     */
    private List<MyMedalListBean> myMedalList;

    public List<HomePageinfoResponse.HomePageBean.FirstListBean> getTestMainBean() {
        return testMainBean;
    }

    public void setTestMainBean(List<HomePageinfoResponse.HomePageBean.FirstListBean> testMainBean) {
        this.testMainBean = testMainBean;
    }

    public String getVIPExpire() {
        return VIPExpire;
    }

    public void setVIPExpire(String VIPExpire) {
        this.VIPExpire = VIPExpire;
    }

    public List<HomePageinfoResponse.HomePageBean.FirstListBean> getLeftList() {
        return leftList;
    }

    public void setLeftList(List<HomePageinfoResponse.HomePageBean.FirstListBean> leftList) {
        this.leftList = leftList;
    }

    public String getYhqxImgPath() {
        return yhqxImgPath;
    }

    public void setYhqxImgPath(String yhqxImgPath) {
        this.yhqxImgPath = yhqxImgPath;
    }

    public String getSmyImgPath() {
        return smyImgPath;
    }

    public void setSmyImgPath(String smyImgPath) {
        this.smyImgPath = smyImgPath;
    }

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

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public CustomerBaseInfosBean getCustomerBaseInfos() {
        return customerBaseInfos;
    }

    public void setCustomerBaseInfos(CustomerBaseInfosBean customerBaseInfos) {
        this.customerBaseInfos = customerBaseInfos;
    }

    public List<HomePageinfoResponse.HomePageBean.FirstListBean> getRightList() {
        return rightList;
    }

    public void setRightList(List<HomePageinfoResponse.HomePageBean.FirstListBean> rightList) {
        this.rightList = rightList;
    }

    public List<MyMedalListBean> getMyMedalList() {
        return myMedalList;
    }

    public void setMyMedalList(List<MyMedalListBean> myMedalList) {
        this.myMedalList = myMedalList;
    }

    /**
     * Mixes int and String fields: the ints read 0 before their setter runs, so an unset value
     * cannot be told apart from a real zero, while the Strings read null.
     */
    public static class CustomerBaseInfosBean {
        private String account;
        /**
         * createdAt and updatedAt are plain Strings; any comparison or parsing of them is left to
         * the caller.
         */
        private String createdAt;
        private int customerExtraId;
        private String growthVal;
        /**
         * freeAnswerCount is a String while the other counts are ints, so arithmetic with it needs
         * Integer.parseInt, which throws NumberFormatException on null or non-numeric text.
         */
        private String freeAnswerCount;
        private int exp;
        private int gold;
        private String headImg;
        private int id;
        /**
         * isVip and levelNum are Strings, so comparisons must use equals rather than ==.
         */
        private String isVip;
        private int levelConfigId;
        private String levelNum;
        private String nickName;
        /**
         * No rule keeps rightAnswerCount at or below totalAnswerCount; a ratio built from them
         * must check for zero first, since 3 / 0 in int arithmetic throws ArithmeticException, and
         * 3 / 4 truncates to 0 unless cast to double first.
         */
        private int rightAnswerCount;
        private int toolHeadInfosId;
        private int toolNicknameId;
        private int totalAnswerCount;
        private String updatedAt;

        public String getFreeAnswerCount() {
            return freeAnswerCount;
        }

        public void setFreeAnswerCount(String freeAnswerCount) {
            this.freeAnswerCount = freeAnswerCount;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public int getCustomerExtraId() {
            return customerExtraId;
        }

        public void setCustomerExtraId(int customerExtraId) {
            this.customerExtraId = customerExtraId;
        }

        public String getGrowthVal() {
            return growthVal;
        }

        public void setGrowthVal(String growthVal) {
            this.growthVal = growthVal;
        }

        public int getExp() {
            return exp;
        }

        public void setExp(int exp) {
            this.exp = exp;
        }

        public int getGold() {
            return gold;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIsVip() {
            return isVip;
        }

        public void setIsVip(String isVip) {
            this.isVip = isVip;
        }

        public int getLevelConfigId() {
            return levelConfigId;
        }

        public void setLevelConfigId(int levelConfigId) {
            this.levelConfigId = levelConfigId;
        }

        public String getLevelNum() {
            return levelNum;
        }

        public void setLevelNum(String levelNum) {
            this.levelNum = levelNum;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getRightAnswerCount() {
            return rightAnswerCount;
        }

        public void setRightAnswerCount(int rightAnswerCount) {
            this.rightAnswerCount = rightAnswerCount;
        }

        public int getToolHeadInfosId() {
            return toolHeadInfosId;
        }

        public void setToolHeadInfosId(int toolHeadInfosId) {
            this.toolHeadInfosId = toolHeadInfosId;
        }

        public int getToolNicknameId() {
            return toolNicknameId;
        }

        public void setToolNicknameId(int toolNicknameId) {
            this.toolNicknameId = toolNicknameId;
        }

        public int getTotalAnswerCount() {
            return totalAnswerCount;
        }

        public void setTotalAnswerCount(int totalAnswerCount) {
            this.totalAnswerCount = totalAnswerCount;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }
    }

    /**
     * Element type of myMedalList; id and medalVarietyId default to 0 and every other field to
     * null until set.
     */
    public static class MyMedalListBean {
        private String createdAt;
        private String description;
        private String displayMedalVarietyName;
        private int id;
        private String imgPath;
        private int medalVarietyId;
        private String name;
        /**
         * state and type are free-form Strings with no allowed set enforced here, so checks
         * against them need equals.
         */
        private String state;
        private String type;
        private String updatedAt;

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDisplayMedalVarietyName() {
            return displayMedalVarietyName;
        }

        public void setDisplayMedalVarietyName(String displayMedalVarietyName) {
            this.displayMedalVarietyName = displayMedalVarietyName;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public int getMedalVarietyId() {
            return medalVarietyId;
        }

        public void setMedalVarietyId(int medalVarietyId) {
            this.medalVarietyId = medalVarietyId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }
    }

}
