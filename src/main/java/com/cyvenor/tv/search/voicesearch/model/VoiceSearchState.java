/*
 * Mutable holder for one voice search's state: whether recording is under way, the text, whether
 * it has finished, and an integer level.
 */
package com.cyvenor.tv.search.voicesearch.model;

public class VoiceSearchState {

    /**
     * Fields start as false, null and 0 until their setters run.
     */
    private boolean recording;
    private String text;
    private boolean finished;
    private int level;

    public boolean getRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }


    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean getFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

}
