/*
 * Describes the quality options attached to a video: the definitions list, the default and forced
 * definition types, the displayed types and the start and end points. getDefault and getForce turn
 * a stored type number into a QualityInfo by looking it up in defs.
 */
package com.cyvenor.tv.loft.vod.data.model.videoInfo;

import com.alibaba.fastjson.annotation.JSONField;
import com.cyvenor.tv.loft.vod.utils.VodParamUtils;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;

import java.util.List;

public class VideoInfoAttachModel {

    /**
     * 片头
     **/
    public static final int START_POINT = 1;
    /**
     * 片尾
     **/
    public static final int STOP_POINT = 2;

    /**
     * The JSON key "default" is a Java keyword, so the annotation binds it to mDefault.
     */
    @JSONField(name = "default")
    private int mDefault;
    private List<Integer> displays;
    private List<DefBean> defs;
    private int force;
    private List<VideoPointModel> points;

    public QualityInfo getDefault() {
        // Linear scan in which the first def whose type equals mDefault wins, and each call builds
        // a new QualityInfo. With defs of types 2 and 4 and mDefault 4, it returns type 4 with
        // that def's name. Null defs or no match give null.
        if (defs != null) {
            for (DefBean def : defs) {
                if (def.getType() == mDefault) {
                    return new QualityInfo(def.getType(), def.getName());
                }
            }
        }
        return null;
    }

    public void setDefault(int aDefault) {
        mDefault = aDefault;
    }

    public List<Integer> getDisplays() {
        return displays;
    }

    public void setDisplays(List<Integer> displays) {
        this.displays = displays;
    }

    public List<DefBean> getDefs() {
        return defs;
    }

    public void setDefs(List<DefBean> defs) {
        this.defs = defs;
    }

    public QualityInfo getForce() {
        // Same lookup keyed by force. force starts at 0, so without setForce this finds only a def
        // of type 0.
        if (defs != null) {
            for (DefBean def : defs) {
                if (def.getType() == force) {
                    return new QualityInfo(def.getType(), def.getName());
                }
            }
        }
        return null;
    }


    public void setForce(int force) {
        this.force = force;
    }

    public List<VideoPointModel> getPoints() {
        return this.points;
    }

    public void setPoints(List<VideoPointModel> points) {
        this.points = points;
    }

    @Override
    public String toString() {
        return "[ default: " + mDefault
                + ", displays: " + defs
                + ", fore: " + force
                + ", points: " + VodParamUtils.pointsToString(points)
                + " ]";
    }
}
