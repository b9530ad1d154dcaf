/*
 * Read-only holder for a gift log: a background image path plus a list of entries, each with a
 * name, a count, a check time, a delivery type and an id.
 */
package com.altavio.allchampion.ui.lottery;

import java.util.List;

public class GiftLogBean {

    public static class ExLogSubBean {
        private String name;

        public String getName() {
            return name;
        }
        private int num;

        public int getNum() {
            return num;
        }
        private String checkTime;

        public String getCheckTime() {
            return checkTime;
        }
        private String deliveryType;

        public String getDeliveryType() {
            return deliveryType;
        }
        private String id;

        public String getId() {
            return id;
        }
    }
    private String bgImgPath;

    public String getBgImgPath() {
        return bgImgPath;
    }
    /**
     * Stays null until filled, so callers must check it before iterating.
     */
    private List<ExLogSubBean> list;

    public List<ExLogSubBean> getList() {
        return list;
    }
}
