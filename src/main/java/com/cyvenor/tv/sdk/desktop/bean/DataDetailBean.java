/*
 * Holds the texts, image addresses, tag list and tips that describe one item's detail, as a
 * mutable bean with a getter and setter per field. The nested Builder collects the same values
 * under shorter names and hands them to the eleven-argument constructor in build. Code can
 * therefore set only what it has and leave the rest null.
 */
package com.cyvenor.tv.sdk.desktop.bean;

import java.util.List;

public class DataDetailBean {
    private String title;
    private String payTypeChannelIcon;
    private String doubanScore;
    private String imgurlBigEffect;
    /**
     * The constructor, the setter and the Builder all store the reference they are given, so later
     * changes the caller makes to the list show through this bean.
     */
    private List<String> firstLineArray;
    private String secondLineStr;
    private String brief;
    private String story;
    /**
     * Typed as CharSequence rather than String, so whatever CharSequence implementation the caller
     * passes is kept as is.
     */
    private CharSequence tips;
    private String introductionStr;
    private String awardsIcon;

    /**
     * Leaves every field null so it can be filled through the setters.
     */
    public DataDetailBean() {
    }

    /**
     * Nine of the eleven arguments are Strings, so swapping two of them still compiles; callers,
     * including Builder.build, must keep this exact order.
     */
    public DataDetailBean(String title, String payTypeChannelIcon, String doubanScore,
        String imgurlBigEffect,
        List<String> firstLineArray, String secondLineStr, String brief, String story,
        CharSequence tips, String introductionStr, String awardsIcon) {
        this.title = title;
        this.payTypeChannelIcon = payTypeChannelIcon;
        this.doubanScore = doubanScore;
        this.imgurlBigEffect = imgurlBigEffect;
        this.firstLineArray = firstLineArray;
        this.secondLineStr = secondLineStr;
        this.brief = brief;
        this.story = story;
        this.tips = tips;
        this.introductionStr = introductionStr;
        this.awardsIcon = awardsIcon;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPayTypeChannelIcon() {
        return payTypeChannelIcon;
    }

    public void setPayTypeChannelIcon(String payTypeChannelIcon) {
        this.payTypeChannelIcon = payTypeChannelIcon;
    }

    public String getDoubanScore() {
        return doubanScore;
    }

    public void setDoubanScore(String doubanScore) {
        this.doubanScore = doubanScore;
    }

    public String getImgurlBigEffect() {
        return imgurlBigEffect;
    }

    public void setImgurlBigEffect(String imgurlBigEffect) {
        this.imgurlBigEffect = imgurlBigEffect;
    }

    public List<String> getFirstLineArray() {
        return firstLineArray;
    }

    public void setFirstLineArray(List<String> firstLineArray) {
        this.firstLineArray = firstLineArray;
    }

    public String getSecondLineStr() {
        return secondLineStr;
    }

    public void setSecondLineStr(String secondLineStr) {
        this.secondLineStr = secondLineStr;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getStory() {
        return story;
    }

    public void setStory(String story) {
        this.story = story;
    }

    public CharSequence getTips() {
        return tips;
    }

    public void setTips(CharSequence tips) {
        this.tips = tips;
    }

    public String getIntroductionStr() {
        return introductionStr;
    }

    public void setIntroductionStr(String introductionStr) {
        this.introductionStr = introductionStr;
    }

    public String getAwardsIcon() {
        return awardsIcon;
    }

    public void setAwardsIcon(String awardsIcon) {
        this.awardsIcon = awardsIcon;
    }

    /**
     * A fluent builder whose names differ from the bean's: payIcon fills payTypeChannelIcon, score
     * fills doubanScore, imgBigEffect fills imgurlBigEffect, detailTag fills firstLineArray,
     * secondLine fills secondLineStr and introduction fills introductionStr. Each method returns
     * the same builder, so calls chain, and a later call for the same value replaces the earlier
     * one.
     */
    public static class Builder {
        private String title;
        private String introductionStr;
        private String awardsIcon;
        private String secondLine;
        private String score;
        private String payIcon;
        private String bigImageUrl;
        private List<String> tagList;
        private CharSequence tips;
        private String brief;
        private String story;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder payIcon(String payIcon) {
            this.payIcon = payIcon;
            return this;
        }

        public Builder score(String score) {
            this.score = score;
            return this;
        }

        public Builder imgBigEffect(String bigImageUrl) {
            this.bigImageUrl = bigImageUrl;
            return this;
        }

        public Builder detailTag(List<String> list) {
            this.tagList = list;
            return this;
        }

        public Builder introduction(String introduction) {
            this.introductionStr = introduction;
            return this;
        }

        public Builder secondLine(String secondLine) {
            this.secondLine = secondLine;
            return this;
        }

        public Builder awardsIcon(String awardsIcon) {
            this.awardsIcon = awardsIcon;
            return this;
        }

        public Builder story(String story) {
            this.story = story;
            return this;
        }

        public Builder tips(CharSequence tips) {
            this.tips = tips;
            return this;
        }

        public Builder brief(String brief) {
            this.brief = brief;
            return this;
        }

        /**
         * Passes the fields by position in constructor order, for example tagList fifth as
         * firstLineArray and introductionStr tenth. A builder with nothing set yields a bean of
         * all nulls, and one builder can build several beans that share the same list reference.
         */
        public DataDetailBean build() {
            return new DataDetailBean(title, payIcon, score, bigImageUrl, tagList, secondLine,
                brief, story, tips, introductionStr, awardsIcon);
        }
    }
}
