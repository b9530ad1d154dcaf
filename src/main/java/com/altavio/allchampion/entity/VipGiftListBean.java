/*
 * Holds a list of ListBean entries together with an image path, an int value and a user record of
 * type UsersInfoDTOBean. ListBean is a flat record of ids, counts and display Strings; the outer
 * class only stores and returns its fields and does not filter, sort or total the list.
 */
package com.altavio.allchampion.entity;

import java.util.List;

public class VipGiftListBean {

        private String bgImgPath;
        /**
         * An int, so it reads 0 before setMemberVal is called; nothing here relates it to the
         * upgradValue of any entry.
         */
        private int memberVal;
        private HomePageinfoResponse.HomePageBean.UsersInfoDTOBean usersInfoDTO;
        /**
         * getList returns the stored list itself, and a null list stays null, so callers iterating
         * it must check for null.
         */
        private List<ListBean> list;

        public String getBgImgPath() {
            return bgImgPath;
        }

        public void setBgImgPath(String bgImgPath) {
            this.bgImgPath = bgImgPath;
        }

        public int getMemberVal() {
            return memberVal;
        }

        public void setMemberVal(int memberVal) {
            this.memberVal = memberVal;
        }

        public HomePageinfoResponse.HomePageBean.UsersInfoDTOBean getUsersInfoDTO() {
            return usersInfoDTO;
        }

        public void setUsersInfoDTO(HomePageinfoResponse.HomePageBean.UsersInfoDTOBean usersInfoDTO) {
            this.usersInfoDTO = usersInfoDTO;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Static nested class, so entries can be created on their own without an outer
         * VipGiftListBean instance.
         */
        public static class ListBean {
            /**
             * The int ids default to 0, which cannot be told apart from a real id of 0 once read
             * back.
             */
            private int cardConfigId;
            private int configValue;
            private String createdAt;
            private String displayCardName;
            private String displayVipLevelName;
            private int id;
            private String isCard;
            /**
             * mailCardNum and configValue are plain ints with no range check, so negative values
             * are stored as given.
             */
            private int mailCardNum;
            private int memberPrivilegeId;
            private String name;
            /**
             * reward is a String, so any numeric use needs an explicit parse that fails on null or
             * non-numeric text.
             */
            private String reward;
            private String state;
            private String updatedAt;

            /**
             * These accessors come before the upgradValue field is declared; Java resolves fields
             * across the whole class body, so the order has no effect.
             */
            public int getUpgradValue() {
                return upgradValue;
            }

            public void setUpgradValue(int upgradValue) {
                this.upgradValue = upgradValue;
            }

            private int  upgradValue;
            public int getCardConfigId() {
                return cardConfigId;
            }

            public void setCardConfigId(int cardConfigId) {
                this.cardConfigId = cardConfigId;
            }

            public int getConfigValue() {
                return configValue;
            }

            public void setConfigValue(int configValue) {
                this.configValue = configValue;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public String getDisplayCardName() {
                return displayCardName;
            }

            public void setDisplayCardName(String displayCardName) {
                this.displayCardName = displayCardName;
            }

            public String getDisplayVipLevelName() {
                return displayVipLevelName;
            }

            public void setDisplayVipLevelName(String displayVipLevelName) {
                this.displayVipLevelName = displayVipLevelName;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            /**
             * isCard is a String rather than a boolean, so a check must compare its text with
             * equals and handle null.
             */
            public String getIsCard() {
                return isCard;
            }

            public void setIsCard(String isCard) {
                this.isCard = isCard;
            }

            public int getMailCardNum() {
                return mailCardNum;
            }

            public void setMailCardNum(int mailCardNum) {
                this.mailCardNum = mailCardNum;
            }

            public int getMemberPrivilegeId() {
                return memberPrivilegeId;
            }

            public void setMemberPrivilegeId(int memberPrivilegeId) {
                this.memberPrivilegeId = memberPrivilegeId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getReward() {
                return reward;
            }

            public void setReward(String reward) {
                this.reward = reward;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }

            public void setUpdatedAt(String updatedAt) {
                this.updatedAt = updatedAt;
            }
        }

}
