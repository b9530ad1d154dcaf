/*
 * Holder for a room's details: the chatFlag and chatKey strings and a list of users, each with a
 * uid and an isowner value. Values are stored and returned unchanged.
 */
package com.cyvenor.tv.live.data.model;

import java.util.List;

public class RoomDetailResponseModel {
    private String chatFlag;
    private String chatKey;
    /**
     * The list is kept by reference and is null until set.
     */
    private List<UsersBean> users;

    public String getChatFlag() {
        return chatFlag;
    }

    public void setChatFlag(String chatFlag) {
        this.chatFlag = chatFlag;
    }

    public String getChatKey() {
        return chatKey;
    }

    public void setChatKey(String chatKey) {
        this.chatKey = chatKey;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    public void setUsers(List<UsersBean> users) {
        this.users = users;
    }

    public static class UsersBean {
        private String uid;
        /**
         * A String, not a boolean, so how owner status is tested is left to callers.
         */
        private String isowner;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getIsowner() {
            return isowner;
        }

        public void setIsowner(String isowner) {
            this.isowner = isowner;
        }
    }
}
