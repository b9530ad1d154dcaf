package com.cyvenor.tv.ad.parse.xml;

/**
 * The attributes of one <Ad> of a VAST answer: id, show time (s), roll time, fixed flag, style and logo.
 */
public class BaseCommAdBean {
    private int id;
    private int time;
    private int rollTime;
    private int fixed;
    private String adstyle;
    private boolean showLogo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getRollTime() {
        return rollTime;
    }

    public void setRollTime(int rollTime) {
        this.rollTime = rollTime;
    }


    public void setFixed(int fixed) {
        this.fixed = fixed;
    }

    public String getAdstyle() {
        return adstyle;
    }

    public void setAdstyle(String adstyle) {
        this.adstyle = adstyle;
    }

    public boolean isShowLogo() {
        return showLogo;
    }

    public void setShowLogo(boolean showLogo) {
        this.showLogo = showLogo;
    }

    /**
     * A fixed ad shows at its time in the video; others are placed by the server.
     */
    public boolean isFixed() {
        return fixed == 1;
    }

    /**
     * When the ad itself is requested, in seconds of the video: its show time.
     */
    public int getFReqTime() {
        return time;
    }
}
