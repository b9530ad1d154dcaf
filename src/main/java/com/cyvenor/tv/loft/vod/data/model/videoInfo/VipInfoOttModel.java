/*
 * A plain bean holding the vip_defs list and the p_range, preview and mark values, with named int
 * constants and a toString that prints all four.
 */
package com.cyvenor.tv.loft.vod.data.model.videoInfo;

import com.cyvenor.tv.loft.vod.utils.VodParamUtils;

import java.util.List;

public class VipInfoOttModel {
    /**
     * Nothing in this class compares a field with these constants, and each setter stores any int
     * it is given.
     */
    public static final int FREE_VIDEO = 0;
    public static final int VIP_VIDEO = 1;
    public static final int VIP_SINGLE_VIDEO = 2;
    public static final int VIP_COUPON_VIDEO = 3;
    public static final int VIP_PAY_VIDEO = 4;
    public static final int VIP_PAY_ADVANCE_VIDEO = 5;
    public static final int PREVIEW_FALSE = 0;
    public static final int PREVIEW_TRUE = 1;
    /**
     * May be null, and toString formats it through VodParamUtils.listToString.
     */
    private List<Integer> vip_defs;
    private int p_range;
    private int preview;
    private int mark;

    public List<Integer> getVip_defs() {
        return vip_defs;
    }

    public void setVip_defs(List<Integer> vip_defs) {
        this.vip_defs = vip_defs;
    }

    public int getP_range() {
        return p_range;
    }

    public void setP_range(int p_range) {
        this.p_range = p_range;
    }

    public int getPreview() {
        return preview;
    }

    public void setPreview(int preview) {
        this.preview = preview;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("[ vip_defs: ").append(VodParamUtils.listToString(vip_defs))
                .append(", p_range: ").append(p_range)
                .append(", preview: ").append(preview)
                .append(", mark: ").append(mark)
                .append(" ]");
        return strBuilder.toString();
    }

}
