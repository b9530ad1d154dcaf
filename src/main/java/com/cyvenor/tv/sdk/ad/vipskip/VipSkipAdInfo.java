/*
 * Holds one VIP skip ad entry: display text, a URL with an int `url_type`, and two report URLs.
 * `isValid` depends only on `text`, so a valid entry may still have a null url or null report
 * URLs. `toString` lists all five fields.
 */
package com.cyvenor.tv.sdk.ad.vipskip;

import com.cyvenor.tv.base.core.StringUtils2;

public class VipSkipAdInfo {
    private String text;
    private String url;
    /**
     * Defaults to 0 when never set.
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

    /**
     * Valid means `text` is non-empty according to `StringUtils2`; no other field is checked.
     */
    public boolean isValid() {
        return !StringUtils2.isStringEmpty(text);
    }

    @Override
    public String toString() {
        return "VipSkipAdInfo{" +
                "text='" + text + '\'' +
                ", url='" + url + '\'' +
                ", url_type=" + url_type +
                ", show_report_url='" + show_report_url + '\'' +
                ", click_report_url='" + click_report_url + '\'' +
                '}';
    }
}
