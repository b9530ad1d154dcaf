/*
 * Collects play-history fields through chained setters and turns them into a HistoryItem2 with
 * build. Each setter stores its argument and returns the same builder, so calls may come in any
 * order, and a repeated call replaces the earlier value. Fields never set stay null; for watchTime
 * this makes the built item fail validation in HistoryOperationImpl. jumpUri is the one setter
 * that does more work: it packs the link, together with app details from the initialized context,
 * into a JSON string that becomes the item's localUri.
 */
package com.cyvenor.nunai.history.core.bean;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvenor.nunai.history.core.HistoryOperatorManager;
import com.cyvenor.nunai.history.util.HistoryUtils;

import org.json.JSONObject;

/**
 * 播放历史添加建造者实现类
 */
public class Builder {

    private String vid;
    private String albumId;
    private String videoName;
    private String albumName;
    private String imageH;
    private String imageV;
    private PlayType playType;
    private VideoType videoType;
    /**
     * Boxed so that a value never set stays null and is left out of the stored values rather than
     * written as zero.
     */
    private Integer isEnd;
    private Long duration;
    private Long watchTime;
    private String categoryId;
    private String jumpValue;
    private String watchExplain;

    public Builder vid(String vid) {
        this.vid = vid;
        return this;
    }

    public Builder albumId(String albumId) {
        this.albumId = albumId;
        return this;
    }

    public Builder videoName(String videoName) {
        this.videoName = videoName;
        return this;
    }

    public Builder albumName(String albumName) {
        this.albumName = albumName;
        return this;
    }

    public Builder imageH(String imageH) {
        this.imageH = imageH;
        return this;
    }

    public Builder imageV(String imageV) {
        this.imageV = imageV;
        return this;
    }

    public Builder playType(PlayType playType) {
        this.playType = playType;
        return this;
    }

    public Builder videoType(VideoType videoType) {
        this.videoType = videoType;
        return this;
    }

    public Builder isEnd(int isEnd) {
        this.isEnd = isEnd;
        return this;
    }

    public Builder duration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Must be at least 60 for insert or update to accept the built item.
     */
    public Builder watchTime(long watchTime) {
        this.watchTime = watchTime;
        return this;
    }

    public Builder categoryId(String categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    /**
     * 设置历史item点击可能的跳转链接
     *
     * @param uri 跳转链接地址
     * @return 建造者模式
     */
    public Builder jumpUri(String uri) {
        // Same as the two-argument form with ACTION_VIEW as the action.
        return jumpUri(uri, Intent.ACTION_VIEW);
    }

    /**
     * 设置历史item点击可能的跳转链接
     *
     * @param uri    跳转链接地址
     * @param action 跳转使用的Intent action，为空时使用ACTION_VIEW
     * @return 建造者模式
     */
    public Builder jumpUri(String uri, String action) {
        // The JSON string becomes localUri. Without a context from init no link is set, so the
        // localUri check rejects the item.
        JSONObject object = new JSONObject();
        // Package name, version code and app label are all looked up from this context, the one
        // stored by init.
        Context context = HistoryOperatorManager.getContext();
        String jumpAction = action;
        // A null or empty action falls back to ACTION_VIEW, the same as the one-argument form.
        if (TextUtils.isEmpty(jumpAction)) {
            jumpAction = Intent.ACTION_VIEW;
        }
        if (context != null) {
            try {
                String appPkgName = HistoryUtils.getPackageName(context);
                // getVersionCode yields -1 and getAppLabel yields null when a lookup fails. Both
                // still go into the JSON, where a null label leaves out the appName key.
                int appVerCode = HistoryUtils.getVersionCode(context);
                String appName = HistoryUtils.getAppLabel(context, appPkgName);
                object.put("launchMode", "2");
                object.put("appPkgName", appPkgName);
                object.put("appVerCode", appVerCode);
                object.put("appName", appName);
                object.put("jumpAction", jumpAction);
                object.put("uri", uri);
            } catch (Exception e) {
                // If a put throws, the keys added before it are still kept and serialized below.
                e.printStackTrace();
            }
        }
        // Overwrites any earlier jumpUri call, clearing the value to null when there is no
        // context.
        jumpValue = context != null ? object.toString() : null;
        return this;
    }

    /**
     * 视频的观看简述
     *
     * @param watchExplain 观看简述文本
     * @return 建造者模式
     */
    public Builder watchExplain(String watchExplain) {
        this.watchExplain = watchExplain;
        return this;
    }

    public HistoryItem2 build() {
        // Arguments follow the constructor's order: vid becomes partId, albumId becomes clipId,
        // videoName becomes partName, albumName becomes clipName and jumpValue becomes localUri.
        // The enums are converted inside the constructor.
        return new HistoryItem2(vid,
                albumId,
                videoName,
                albumName,
                imageH,
                imageV,
                categoryId,
                jumpValue,
                duration,
                watchTime,
                playType,
                videoType,
                isEnd,
                watchExplain);
    }
}
