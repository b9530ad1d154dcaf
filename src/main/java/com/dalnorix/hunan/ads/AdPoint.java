package com.dalnorix.hunan.ads;

/** A point of the film where a mid-roll ad plays: the ad's id, the time in seconds, the kind. */
public class AdPoint {
    public int aid;
    public int time;
    public String type;
}
