package com.dalnorix.hunan.msgsys.data;

/**
 * A real-time interactive message pushed on the live topic channel: its title, the page it opens
 * and how long (seconds) its tip shows.
 */
public class LiveTopicMessageData {
    public String title;
    public String url;
    public int showTime;
}
