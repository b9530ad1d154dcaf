/*
 * Serializable holder pairing a FilmItem with a name and a clicked flag, used to pass episode
 * data.
 */
package com.dalnorix.hunan.domain;

import com.dalnorix.core.domain.FilmItem;

import java.io.Serializable;

/**
 * Function:Used to save data on multiple sets
 */
public class ReplayBundle implements Serializable {
    /**
     * Fixed so that serialized instances stay readable while the field layout is compatible.
     */
    private static final long serialVersionUID = 1L;
    private FilmItem items;
    private String names;
    /**
     * New instances start unclicked until setClicked changes it.
     */
    private boolean clicked = false;

    public FilmItem getItems() {
        return items;
    }

    public String getNames() {
        return names;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public void setItems(FilmItem items) {
        this.items = items;
    }

    public void setNames(String names) {
        this.names = names;

    }

}
