/*
 * Plain holder of three public strings, none set by default.
 */
package com.dalnorix.report.pay;

public class BuyProductInfo {
    public String p;
    public String c;
    public String pp;
}
