/*
 * Holds one page's report fields as strings that start empty rather than null. The setters return
 * this, so fields can be chained. clone gives a field-by-field copy that later setters on either
 * object do not affect.
 */
package com.dalnorix.report;

/**
 * What page reports say of one page: its name and id, the area and module clicked on it, its
 * template and the kind of play it shows.
 */
public class PageReportInfo implements Cloneable {
    /**
     * Every field starts as "", so a report read before any setter gets empty strings; a setter or
     * the page constructor can still store null.
     */
    private String page = "";
    private String id = "";
    private String area = "";
    private String module = "";
    private String template = "";
    private String playType = "";
    private String unid = "";
    private String ftype = "";
    private String clocation = "";
    private String uriJump = "";

    public PageReportInfo() {
    }

    public PageReportInfo(String page) {
        this.page = page;
    }

    /**
     * Same result as new PageReportInfo(page), reached through the chaining setter.
     */
    public static PageReportInfo obtain(String page) {
        PageReportInfo info = new PageReportInfo();
        info.setPage(page);
        return info;
    }

    public String getPage() {
        return page;
    }

    /**
     * Returns this so calls chain, e.g. obtain("home").setArea("a1").setModule("m2").
     */
    public PageReportInfo setPage(String page) {
        this.page = page;
        return this;
    }

    public String getId() {
        return id;
    }

    public PageReportInfo setId(String id) {
        this.id = id;
        return this;
    }

    public String getArea() {
        return area;
    }

    public PageReportInfo setArea(String area) {
        this.area = area;
        return this;
    }

    public String getModule() {
        return module;
    }

    public PageReportInfo setModule(String module) {
        this.module = module;
        return this;
    }

    public String getTemplate() {
        return template;
    }

    public PageReportInfo setTemplate(String template) {
        this.template = template;
        return this;
    }

    public String getPlayType() {
        return playType;
    }

    public PageReportInfo setPlayType(String playType) {
        this.playType = playType;
        return this;
    }

    public String getUnid() {
        return unid;
    }

    public PageReportInfo setUnid(String unid) {
        this.unid = unid;
        return this;
    }

    public String getFtype() {
        return ftype;
    }

    public PageReportInfo setFtype(String ftype) {
        this.ftype = ftype;
        return this;
    }

    public String getClocation() {
        return clocation;
    }

    public PageReportInfo setClocation(String clocation) {
        this.clocation = clocation;
        return this;
    }

    public String getUriJump() {
        return uriJump;
    }

    public PageReportInfo setUriJump(String uriJump) {
        this.uriJump = uriJump;
        return this;
    }

    @Override
    public Object clone() {
        try {
            // The copy is shallow, which is enough because every field is an immutable String.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable; AssertionError marks the case
            // as impossible instead of forcing callers to catch it.
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        // Only page, id, area and module are printed; the other six fields are left out of logs.
        return "PageReportInfo [page=" + page + ", id=" + id + ", area=" + area + ", module=" + module + "]";
    }
}
