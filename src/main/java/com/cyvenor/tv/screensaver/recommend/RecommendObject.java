/*
 * Plain mutable holder for one recommendation entry: image URL, jump URL, its position in the
 * source data and a scrid, with a field-by-field toString.
 */
package com.cyvenor.tv.screensaver.recommend;

public class RecommendObject {
    public String imageUrl;
    public String jumpUrl;
    public int indexInData;
    public String scrid;

    @Override
    public String toString() {
        return "RecommendObject{" +
                "imageUrl='" + imageUrl + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", indexInData=" + indexInData +
                ", scrid='" + scrid + '\'' +
                '}';
    }
}
