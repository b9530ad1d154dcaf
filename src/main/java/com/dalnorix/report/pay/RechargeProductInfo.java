package com.dalnorix.report.pay;

/**
 * Holds a recharge product's code and name; p starts as "1".
 */
public class RechargeProductInfo {
    public String p = "1";
    public String c; //产品Code
    public String n; //产品名称
}
