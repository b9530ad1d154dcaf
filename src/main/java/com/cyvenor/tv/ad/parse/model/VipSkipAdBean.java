/*
 * Plain holder of the VIP skip button data. No method checks or builds the URLs, so callers read
 * the text, target and both report URLs exactly as they were set.
 */
package com.cyvenor.tv.ad.parse.model;

/**
 * The "skip the ad with VIP" button the app sets on a video: its text, target and report URLs.
 */
public class VipSkipAdBean {
    private String text;
    private String url;
    /**
     * url_type is an int that is not interpreted here and defaults to 0. The field names keep
     * their underscores, so the accessors are getUrl_type, getShow_report_url and
     * getClick_report_url.
     */
    private int url_type;
    private String show_report_url;
    private String click_report_url;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUrl_type() {
        return url_type;
    }

    public void setUrl_type(int url_type) {
        this.url_type = url_type;
    }

    public String getShow_report_url() {
        return show_report_url;
    }

    public void setShow_report_url(String show_report_url) {
        this.show_report_url = show_report_url;
    }

    public String getClick_report_url() {
        return click_report_url;
    }

    public void setClick_report_url(String click_report_url) {
        this.click_report_url = click_report_url;
    }
}
