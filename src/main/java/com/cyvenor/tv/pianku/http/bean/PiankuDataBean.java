/*
 * Holds a total hit count alongside a list of HitDoc results. The two are set independently, and
 * nothing here ties totalHits to the list's size.
 */
package com.cyvenor.tv.pianku.http.bean;

import java.util.List;

/**
 * 片库列表数据
 */
public class PiankuDataBean {
    private int totalHits;
    private List<HitDoc> hitDocs;

    public int getTotalHits() {
        return totalHits;
    }

    public void setTotalHits(int totalHits) {
        this.totalHits = totalHits;
    }

    public List<HitDoc> getHitDocs() {
        return hitDocs;
    }

    public void setHitDocs(List<HitDoc> hitDocs) {
        this.hitDocs = hitDocs;
    }

    @Override
    public String toString() {
        return "PiankuDataBean{" + "totalHits=" + totalHits + ", " + "hitDocs=" + hitDocs + "}";
    }
}
