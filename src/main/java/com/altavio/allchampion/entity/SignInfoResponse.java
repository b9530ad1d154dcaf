/*
 * Models a response whose payload is SignInfoBean by binding that nested type as the type argument
 * of BaseJsonResponse. The bean is a flat holder of one String and six int properties, each read
 * and written only through its own getter and setter, with no validation or derived values.
 */
package com.altavio.allchampion.entity;

public class SignInfoResponse extends BaseJsonResponse<SignInfoResponse.SignInfoBean> {


    /**
     * Static nested class, so it can be created without an outer SignInfoResponse; every int
     * property reads 0 and bgImgPath reads null until its setter is called.
     */
    public static class SignInfoBean{
        private String bgImgPath;
        private int continuous;
        private int diamond;
        private int end;
        private int gold;
        private int len;
        private int start;
        public int getGold() {
            return gold;
        }
        public void setGold(int gold) {
            this.gold = gold;
        }
        public String getBgImgPath() {
            return bgImgPath;
        }
        public void setBgImgPath(String bgImgPath) {
            this.bgImgPath = bgImgPath;
        }
        public int getDiamond() {
            return diamond;
        }
        public void setDiamond(int diamond) {
            this.diamond = diamond;
        }
        public int getLen() {
            return len;
        }
        public void setLen(int len) {
            this.len = len;
        }
        public int getContinuous() {
            return continuous;
        }
        public void setContinuous(int continuous) {
            this.continuous = continuous;
        }
        public int getStart() {
            return start;
        }
        public void setStart(int start) {
            this.start = start;
        }
        public int getEnd() {
            return end;
        }
        public void setEnd(int end) {
            this.end = end;
        }
    }
}
