/*
 * Shared state for video playback reports: one random play session id per instance plus playback
 * URL, start and end times and three lists of range, buffering and pause records. Each add method
 * creates its list on first use, so the lists stay null until something is recorded. Setters swap
 * whole lists or values without copying.
 */
package com.dalnorix.core.report.domain;

import android.content.Context;

import java.util.ArrayList;
import java.util.UUID;

/**
 * 影视上报公共部分
 */
public class BaseVideoReport extends BaseReport {

    // 播放ID
    protected String play_session = null;
    // 播放URL
    protected String play_url = null;
    // 播放起始时间
    protected String play_start_time = null;
    // 播放结束时间
    protected String play_end_time = null;

    // 播放范围列表
    protected ArrayList<PlayRange> play_range = null;
    // 播放点缓冲列表
    protected ArrayList<PlayBuffer> play_buffering = null;
    // 暂停
    protected ArrayList<PlayPause> play_pause = null;

    /**
     * A new random UUID string is drawn for every report object, so each instance is its own play
     * session unless setPlay_session overrides it.
     */
    public BaseVideoReport(Context context) {
        super(context);
        // 播放会话ID
        play_session = UUID.randomUUID() + "";
    }

    /**
     * The argument must be non-null because ArrayList.addAll throws on null; entries are appended
     * after any already held, with no duplicate check.
     */
    public void addAllPlayBuffer(ArrayList<PlayBuffer> all) {
        if (play_buffering == null) {
            play_buffering = new ArrayList<PlayBuffer>();
        }
        play_buffering.addAll(all);
    }

    /**
     * Same lazy creation and append behaviour as addAllPlayBuffer, but for the range list.
     */
    public void addAllPlayRange(ArrayList<PlayRange> all) {
        if (play_range == null) {
            play_range = new ArrayList<PlayRange>();
        }
        play_range.addAll(all);
    }

    /**
     * Appends a single buffering record; a null pb is stored as a null element.
     */
    public void addPlayBuffer(PlayBuffer pb) {

        if (play_buffering == null) {
            play_buffering = new ArrayList<PlayBuffer>();
        }
        play_buffering.add(pb);
    }

    /**
     * Pause records are only appended here.
     */
    public void addPlayPause(PlayPause pp) {
        if (play_pause == null) {
            play_pause = new ArrayList<PlayPause>();
        }
        play_pause.add(pp);
    }

    public void addPlayRange(PlayRange pr) {
        if (play_range == null) {
            play_range = new ArrayList<PlayRange>();
        }
        play_range.add(pr);

    }

    public ArrayList<PlayRange> getPlay_Range() {
        return play_range;
    }

    public ArrayList<PlayBuffer> getPlay_buffering() {
        return play_buffering;
    }

    public String getPlay_end_time() {
        return play_end_time;
    }

    public String getPlay_session() {
        return play_session;
    }

    public String getPlay_start_time() {
        return play_start_time;
    }

    public String getPlay_url() {
        return play_url;
    }

    /**
     * Replaces the list reference outright; passing null clears it, and a later addPlayRange
     * starts a fresh list.
     */
    public void setPlay_Range(ArrayList<PlayRange> play_Range) {
        this.play_range = play_Range;
    }

    public void setPlay_buffering(ArrayList<PlayBuffer> play_buffering) {
        this.play_buffering = play_buffering;
    }

    public void setPlay_end_time(String play_end_time) {
        this.play_end_time = play_end_time;
    }

    public void setPlay_pause_times() {

    }

    /**
     * Overrides the UUID drawn in the constructor.
     */
    public void setPlay_session(String play_session) {
        this.play_session = play_session;
    }

    public void setPlay_start_time(String play_start_time) {
        this.play_start_time = play_start_time;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }
}
