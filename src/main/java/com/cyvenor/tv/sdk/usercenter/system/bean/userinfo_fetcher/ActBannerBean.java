/*
 * A plain holder outside the UserCenterBaseBean family: image URL, jump URL and a list of click
 * report URLs, all null until set. The list is stored and returned as the same object, not copied.
 */
package com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher;

import java.util.List;

/**
 * An activity banner of the mine page.
 */
public class ActBannerBean {
    private String img_url;
    private String jump_url;
    private List<String> click_report_urls;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public List<String> getClick_report_urls() {
        return click_report_urls;
    }

    public void setClick_report_urls(List<String> click_report_urls) {
        this.click_report_urls = click_report_urls;
    }
}
