package com.dalnorix.report.pay;

/**
 * Plain holder of four public strings, with def holding definition.
 */
public class TvPayInfo {
    public String cid;
    public String vid;
    public String lcid;
    public String def; //清晰度
}
