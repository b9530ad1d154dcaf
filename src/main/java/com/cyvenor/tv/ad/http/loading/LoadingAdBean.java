package com.cyvenor.tv.ad.http.loading;

import java.util.ArrayList;
import java.util.List;

/**
 * One loading-screen ad of the server answer: its image, when it runs (epoch ms), the videos (ids or title words) it shows for, and its error report URL.
 */
public class LoadingAdBean {
    private String url;
    private long start_time;
    private long end_time;
    private List<String> vids = new ArrayList<>();
    private List<String> keywords = new ArrayList<>();
    private String err_url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public List<String> getVids() {
        return vids;
    }

    public void setVids(List<String> vids) {
        this.vids = vids;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public String getErr_url() {
        return err_url;
    }

    public void setErr_url(String err_url) {
        this.err_url = err_url;
    }
}
