/*
 * Defines GameBean, the type BaseJsonResponse is parameterized with. It is a serializable holder
 * of a content id, a background image path, an answer count, gold and diamond amounts, and a type
 * string.
 */
package com.altavio.allchampion.entity;

import java.io.Serializable;

public class GameDescResponse extends BaseJsonResponse<GameDescResponse.GameBean> {

    /**
     * No serialVersionUID is declared, so Java serialization derives one from the class shape.
     * Adding, removing or retyping fields breaks reading of earlier serialized instances.
     */
    public static class GameBean implements Serializable {

        private int contentId;

        private String bgImgPath;

        /**
         * answerNum is a String while getGold and useDiamond are ints, so code doing arithmetic on
         * it must parse it first.
         */
        private String answerNum;

        public int getContentId() {
            return contentId;
        }

        public void setContentId(int contentId) {
            this.contentId = contentId;
        }

        public String getBgImgPath() {
            return bgImgPath;
        }

        public void setBgImgPath(String bgImgPath) {
            this.bgImgPath = bgImgPath;
        }

        public String getAnswerNum() {
            return answerNum;
        }

        public void setAnswerNum(String answerNum) {
            this.answerNum = answerNum;
        }

        public int getGetGold() {
            return getGold;
        }

        public void setGetGold(int getGold) {
            this.getGold = getGold;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getUseDiamond() {
            return useDiamond;
        }

        public void setUseDiamond(int useDiamond) {
            this.useDiamond = useDiamond;
        }

        private int getGold;

        private String type;

        private int useDiamond;


    }
}
