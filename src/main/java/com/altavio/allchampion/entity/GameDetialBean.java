/*
 * Carries one round of quiz questions between screens. PicGame2Activity reads it from its intent
 * as a Serializable extra, sets the question count from answerList and shows each AnswerListBean's
 * time, image, title and four options A to D. The outer class and the nested question type both
 * implement Serializable, so every field they hold must stay serializable for the intent to carry
 * the bean. Only some fields have setters; the rest are read-only.
 */
package com.altavio.allchampion.entity;

import java.io.Serializable;
import java.util.List;

public class GameDetialBean implements Serializable {

    /**
     * Serializable as well, because the question list travels inside the outer bean's intent
     * extra.
     */
    public static class AnswerListBean implements Serializable {
        /**
         * An int, so a missing value reads as 0; nextQuest shows it as text in the time view at
         * each new question.
         */
        private int answerTime;

        public int getAnswerTime() {
            return answerTime;
        }

        public void setAnswerTime(int answerTime) {
            this.answerTime = answerTime;
        }
        /**
         * A relative path; PicGame2Activity joins it to a fixed server base before loading the
         * image.
         */
        private String answerImgPath;

        public String getAnswerImgPath() {
            return answerImgPath;
        }

        public void setAnswerImgPath(String answerImgPath) {
            this.answerImgPath = answerImgPath;
        }
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
        private String answera;

        public String getAnswera() {
            return answera;
        }

        public void setAnswera(String answera) {
            this.answera = answera;
        }
        private String answerb;

        public String getAnswerb() {
            return answerb;
        }

        public void setAnswerb(String answerb) {
            this.answerb = answerb;
        }
        private String answerc;

        public String getAnswerc() {
            return answerc;
        }

        public void setAnswerc(String answerc) {
            this.answerc = answerc;
        }
        private String answerd;

        public String getAnswerd() {
            return answerd;
        }

        public void setAnswerd(String answerd) {
            this.answerd = answerd;
        }
        private String bigBgImgPath;

        public String getBigBgImgPath() {
            return bigBgImgPath;
        }
        private String rightAnswer;

        public String getRightAnswer() {
            return rightAnswer;
        }

        public void setRightAnswer(String rightAnswer) {
            this.rightAnswer = rightAnswer;
        }
        /**
         * A boxed Integer, so it can be null, unlike the int answerTime; unboxing a missing id
         * throws NullPointerException.
         */
        private Integer id;

        public Integer getId() {
            return id;
        }
        private String videoUrl;

        public String getVideoUrl() {
            return videoUrl;
        }
        private String answerMode;

        public String getAnswerMode() {
            return answerMode;
        }
    }
    private String dtBgImgPath;

    public String getDtBgImgPath() {
        return dtBgImgPath;
    }
    /**
     * Its size becomes the round's question count in PicGame2Activity, so a null list makes that
     * screen's onCreate throw.
     */
    private List<AnswerListBean> answerList;

    public List<AnswerListBean> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<AnswerListBean> answerList) {
        this.answerList = answerList;
    }
    private String medalCode;

    public String getMedalCode() {
        return medalCode;
    }

    public void setMedalCode(String medalCode) {
        this.medalCode = medalCode;
    }
    /**
     * A primitive boolean, so an absent value reads as false, and its getter is isDemo.
     */
    private boolean demo;

    public boolean isDemo() {
        return demo;
    }

    public void setDemo(boolean demo) {
        this.demo = demo;
    }
}
