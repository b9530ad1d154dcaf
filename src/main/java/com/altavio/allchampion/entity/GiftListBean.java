/*
 * Read-only holder for a gift page: a background image path and a list of entries, each carrying
 * only a gift image path.
 */
package com.altavio.allchampion.entity;

import java.util.List;

public class GiftListBean {

    public static class ListBean {
        private String giftImgPath;

        public String getGiftImgPath() {
            return giftImgPath;
        }
    }
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }
    private String bgImgPath;

    public String getBgImgPath() {
        return bgImgPath;
    }
}
