package com.cyvenor.tv.loft.vod.data.model.videoInfo;

/**
 * One definition (quality) a video offers: its stream type and its display name.
 */
public class DefBean {
    private int type;
    private String name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "{type: " + type + ", name: " + name + "}";
    }
}
