/*
 * A plain serializable bean: JPZBootAdvertTools gathers these in a list and writes that list to
 * the app's files with Java serialization, so every field here is part of the stored form.
 */
package com.dalnorix.hunan.jpz;

import java.io.Serializable;

/**
 * One boot advert as the JPZ launcher reads it from JPZAdvertisementProvider: its place in the
 * chain (id, next), kind (0 video, 1 image, 2 text), look, how long it shows and its file.
 */
public class BootAdvertContentProviderEntity implements Serializable {
    /**
     * No serialVersionUID is declared, so renaming or retyping a field changes the computed class
     * version. A list written before such a change then fails to read, and getAllData logs the
     * error and returns an empty list.
     */
    private int id;
    private String name;
    private float alpha;
    private float scale;
    private int type;
    /**
     * Holds the id of the advert that follows this one in the chain.
     */
    private int next;
    private int duration;
    private String path;
    private String text;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNext() {
        return next;
    }

    public void setNext(int next) {
        this.next = next;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
