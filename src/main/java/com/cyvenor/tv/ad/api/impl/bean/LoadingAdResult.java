package com.cyvenor.tv.ad.api.impl.bean;

import com.cyvenor.tv.ad.http.loading.LoadingAdBean;
import com.cyvenor.tv.ad.library.baseutil.log.AdMGLog;
import com.cyvenor.tv.ad.library.network.basehttp.MgtvBaseParameter;
import com.cyvenor.tv.ad.library.report.cdn.ReportRequest;

import java.util.List;

/**
 * A loading-screen ad kept by the SDK, with whether its image is in the image cache.
 */
public class LoadingAdResult {
    private final LoadingAdBean bean;
    private boolean cached;

    public LoadingAdResult(LoadingAdBean bean) {
        this.bean = bean;
    }

    public String getUrl() {
        return bean.getUrl();
    }

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    /**
     * Out of its run time; an end of 0 means no end.
     */
    public boolean isExpired(long now) {
        return now < bean.getStart_time() || (bean.getEnd_time() > 0 && now > bean.getEnd_time());
    }

    /**
     * Shown for the video when it names the video id or a word of its title; an ad that names
     * neither shows for every video.
     */
    public boolean contains(String videoId, String videoTitle) {
        List<String> vids = bean.getVids();
        List<String> keywords = bean.getKeywords();
        boolean noTarget = (vids == null || vids.isEmpty()) && (keywords == null || keywords.isEmpty());
        if (noTarget) {
            return true;
        }
        if (vids != null && videoId != null && vids.contains(videoId)) {
            return true;
        }
        if (keywords != null && videoTitle != null) {
            for (String keyword : keywords) {
                if (keyword != null && keyword.length() > 0 && videoTitle.contains(keyword)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends the error to the ad's error URL, with the message as the "msg" parameter.
     */
    public void reportError(String msg) {
        AdMGLog.e("LoadingAdResult", "loading ad error:" + msg);
        String url = bean.getErr_url();
        if (url == null || url.length() == 0) {
            return;
        }
        MgtvBaseParameter parameter = new MgtvBaseParameter();
        parameter.put("msg", msg);
        new ReportRequest(url, null, parameter).execute();
    }
}
