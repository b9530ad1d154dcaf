/*
 * Plain holder for short-video jump parameters: a topic title and four ids, all Strings with no
 * validation or defaults. Accessors drop the m prefix, so getClipId returns mClipId, and so on for
 * the rest.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.params;

import com.cyvenor.tv.base.core.activity.params.JumpParams2;

public class ShortVideoJumpParams extends JumpParams2 {

    private String mTopicTitle;
    private String mClipId; //单视频id
    private String mPlId;   //短视频详情id
    /**
     * All five fields start null, so a caller that reads an id it never set gets null back.
     */
    private String mPartId;
    private String mVid;

    public String getClipId() {
        return mClipId;
    }

    public void setClipId(String clipId) {
        this.mClipId = clipId;
    }

    public String getPlId() {
        return mPlId;
    }

    public void setPlId(String plId) {
        this.mPlId = plId;
    }

    public String getTopicTitle() {
        return mTopicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.mTopicTitle = topicTitle;
    }

    public String getPartId() {
        return mPartId;
    }

    public void setPartId(String partId) {
        this.mPartId = partId;
    }

    public String getVid() {
        return mVid;
    }

    public void setVid(String vid) {
        this.mVid = vid;
    }

}
