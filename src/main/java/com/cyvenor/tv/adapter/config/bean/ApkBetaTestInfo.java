/*
 * Plain holder of the beta offer: the intro text, the button title and the URL the button leads
 * to, each null until set and never checked here.
 */
package com.cyvenor.tv.adapter.config.bean;

/**
 * The beta-test offer of the server config.
 */
public class ApkBetaTestInfo {

    private String intro;
    private String buttonTitle;
    private String url;

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
