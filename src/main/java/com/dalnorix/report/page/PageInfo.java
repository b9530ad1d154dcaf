/*
 * Mutable page-view data; PageLoadColumn.Builder copies these fields into its report JSON, and
 * staytime and lot become strings.
 */
package com.dalnorix.report.page;

public class PageInfo {

    public static int LOAD = 1;
    public static int RELOAD = 2;

    public static String BACK_PLAY_SRC = "back";

    public String fpn;
    public String fpid;
    public String cpn;
    public String cpid;
    public long staytime;
    public String playsrc;

    public int lot;
}
