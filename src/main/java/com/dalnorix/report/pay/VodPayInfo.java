/*
 * Holds six public strings, including product-package and parent-package IDs.
 */
package com.dalnorix.report.pay;

public class VodPayInfo {
    public String cid;
    public String vid;
    public String ovid;
    public String plid; //产品包ID
    public String oplid;    //父产品包
    public String def;  //清晰度
}
