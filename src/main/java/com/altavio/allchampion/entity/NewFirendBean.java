/*
 * Read-only holder for one friend entry: a head image, an id, a nick name and a medal count, all
 * as Strings.
 */
package com.altavio.allchampion.entity;

public class NewFirendBean {
    private String headImg;

    public String getHeadImg() {
        return headImg;
    }
    private String id;

    public String getId() {
        return id;
    }
    private String nickName;

    public String getNickName() {
        return nickName;
    }
    private String medalNum;

    public String getMedalNum() {
        return medalNum;
    }
}
