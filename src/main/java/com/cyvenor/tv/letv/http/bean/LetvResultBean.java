/*
 * Groups ten lists of LetvStargazerBean, one per named slot, each with a plain getter and setter.
 * Every list is null until set, so a caller must tell a missing slot from an empty one before
 * iterating. The field names are kept exactly as they stand, and any mapping from data keys to
 * fields depends on them matching.
 */
package com.cyvenor.tv.letv.http.bean;

import java.util.List;

public class LetvResultBean {
    /**
     * Each slot holds LetvStargazerBean entries, each carrying its own errno, promotion and
     * updateTime.
     */
    private List<LetvStargazerBean> mgtv_shikan;
    private List<LetvStargazerBean> mgtv_dinglan;
    private List<LetvStargazerBean> mgtv_shikanjieshu;
    private List<LetvStargazerBean> mgtv_guanggao;
    private List<LetvStargazerBean> mgtv_kaitonghuiyuan;
    private List<LetvStargazerBean> mgtv_languang;
    private List<LetvStargazerBean> mgtv_xiangqingye;
    private List<LetvStargazerBean> mgtv_fufeitishi;
    /**
     * This is the only slot whose name does not begin with mgtv_.
     */
    private List<LetvStargazerBean> unity_player_vip_activity_top_mg;
    private List<LetvStargazerBean> mgtv_payalbum_vip;

    /**
     * Returns the stored list itself, so changes made through it show in this bean. The same holds
     * for every getter here.
     */
    public List<LetvStargazerBean> getMgtv_shikan() {
        return mgtv_shikan;
    }

    /**
     * Stores the given list as is. Passing null empties the slot back to its unset state. Every
     * setter here behaves the same way.
     */
    public void setMgtv_shikan(List<LetvStargazerBean> mgtv_shikan) {
        this.mgtv_shikan = mgtv_shikan;
    }

    public List<LetvStargazerBean> getMgtv_dinglan() {
        return mgtv_dinglan;
    }

    public void setMgtv_dinglan(List<LetvStargazerBean> mgtv_dinglan) {
        this.mgtv_dinglan = mgtv_dinglan;
    }

    public List<LetvStargazerBean> getMgtv_shikanjieshu() {
        return mgtv_shikanjieshu;
    }

    public void setMgtv_shikanjieshu(List<LetvStargazerBean> mgtv_shikanjieshu) {
        this.mgtv_shikanjieshu = mgtv_shikanjieshu;
    }

    public List<LetvStargazerBean> getMgtv_guanggao() {
        return mgtv_guanggao;
    }

    public void setMgtv_guanggao(List<LetvStargazerBean> mgtv_guanggao) {
        this.mgtv_guanggao = mgtv_guanggao;
    }

    public List<LetvStargazerBean> getMgtv_kaitonghuiyuan() {
        return mgtv_kaitonghuiyuan;
    }

    public void setMgtv_kaitonghuiyuan(List<LetvStargazerBean> mgtv_kaitonghuiyuan) {
        this.mgtv_kaitonghuiyuan = mgtv_kaitonghuiyuan;
    }

    public List<LetvStargazerBean> getMgtv_languang() {
        return mgtv_languang;
    }

    public void setMgtv_languang(List<LetvStargazerBean> mgtv_languang) {
        this.mgtv_languang = mgtv_languang;
    }

    public List<LetvStargazerBean> getMgtv_xiangqingye() {
        return mgtv_xiangqingye;
    }

    public void setMgtv_xiangqingye(List<LetvStargazerBean> mgtv_xiangqingye) {
        this.mgtv_xiangqingye = mgtv_xiangqingye;
    }

    public List<LetvStargazerBean> getMgtv_fufeitishi() {
        return mgtv_fufeitishi;
    }

    public void setMgtv_fufeitishi(List<LetvStargazerBean> mgtv_fufeitishi) {
        this.mgtv_fufeitishi = mgtv_fufeitishi;
    }

    /**
     * Returns null when this slot was never set, as with the other nine.
     */
    public List<LetvStargazerBean> getUnity_player_vip_activity_top_mg() {
        return unity_player_vip_activity_top_mg;
    }

    public void setUnity_player_vip_activity_top_mg(List<LetvStargazerBean> unity_player_vip_activity_top_mg) {
        this.unity_player_vip_activity_top_mg = unity_player_vip_activity_top_mg;
    }

    public List<LetvStargazerBean> getMgtv_payalbum_vip() {
        return mgtv_payalbum_vip;
    }

    public void setMgtv_payalbum_vip(List<LetvStargazerBean> mgtv_payalbum_vip) {
        this.mgtv_payalbum_vip = mgtv_payalbum_vip;
    }
}
