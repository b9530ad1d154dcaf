/*
 * Holds one ranking list: an int c, a string ctxt and the RankVideo entries in body. RankPresenter
 * builds a list of these from response text with fastjson's JSON.parseArray, which fills the
 * fields through these setters.
 */
package com.cyvenor.tv.pianku.http.bean;

import java.util.List;

/**
 * 排行榜数据
 * 
 */
public class RankDataBean {
    private int c;
    private String ctxt;
    /**
     * Null until set, for example when the parsed text has no body.
     */
    private List<RankVideo> body;

    public List<RankVideo> getBody() {
        return body;
    }

    public void setBody(List<RankVideo> body) {
        this.body = body;
    }

    public int getC() {
        return c;
    }

    public void setC(int c) {
        this.c = c;
    }

    public String getCtxt() {
        return ctxt;
    }

    public void setCtxt(String ctxt) {
        this.ctxt = ctxt;
    }

    @Override
    public String toString() {
        return "RankDataBean{"
               + "c=" + c
               + ", ctxt='" + ctxt + '\''
               + ", body=" + body
               + '}';
    }
}
