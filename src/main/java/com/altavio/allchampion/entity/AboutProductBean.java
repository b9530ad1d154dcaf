/*
 * Holds one image path, read through its only getter; there is no setter.
 */
package com.altavio.allchampion.entity;

public class AboutProductBean {
    private String imgPath;

    public String getImgPath() {
        return imgPath;
    }
}
