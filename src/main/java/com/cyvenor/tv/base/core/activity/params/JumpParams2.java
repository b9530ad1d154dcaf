/*
 * Serializable carrier for parameters passed between activities. PAGE_JUMP_PARAMS names the intent
 * extra whose JSON string ActivityTracker stores and later parses into this class. The data field
 * holds a nested payload as a JSON string, and setObj and getObj convert it to and from typed
 * objects with fastjson.
 */
package com.cyvenor.tv.base.core.activity.params;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class JumpParams2 implements Serializable {

    /**
     * 统一activity跳转参数名
     */
    public static final String PAGE_JUMP_PARAMS = "page_jump_params";

    private boolean isNeedAutoLogin;

    private String backToHomePage;

    private String fpid;
    private String fpn;
    private String ftl;
    private String fpt;
    private String fpa;
    /**
     * json数据
     */
    private String data;
    private String from;


    @Deprecated
    public String getFpid() {
        return fpid;
    }

    @Deprecated
    public void setFpid(String fpid) {
        this.fpid = fpid;
    }

    @Deprecated
    public String getFpn() {
        return fpn;
    }

    @Deprecated
    public void setFpn(String fpn) {
        this.fpn = fpn;
    }

    @Deprecated
    public String getFtl() {
        return ftl;
    }

    @Deprecated
    public void setFtl(String ftl) {
        this.ftl = ftl;
    }

    @Deprecated
    public String getFpt() {
        return fpt;
    }

    @Deprecated
    public void setFpt(String fpt) {
        this.fpt = fpt;
    }

    @Deprecated
    public String getFpa() {
        return fpa;
    }

    @Deprecated
    public void setFpa(String fpa) {
        this.fpa = fpa;
    }

    public boolean isNeedAutoLogin() {
        return isNeedAutoLogin;
    }

    public void setNeedAutoLogin(boolean needAutoLogin) {
        isNeedAutoLogin = needAutoLogin;
    }

    public String getBackToHomePage() {
        return backToHomePage;
    }

    public void setBackToHomePage(String backToHomePage) {
        this.backToHomePage = backToHomePage;
    }

    public <T> T getObj(Class<T> clazz) {
        T t = null;
        try {
            // Parse failures are printed and give null.
            t = JSON.parseObject(data, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public <T> void setObj(T obj) {
        try {
            // If serialization throws, data keeps its previous value.
            data = JSON.toJSONString(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
