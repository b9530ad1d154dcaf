package com.cyvenor.tv.ott.pay.util;

/**
 * Extra fields of the pay page's reports: the definition the pay was asked for.
 */
public class OttPayReportExtBean {
    private String chargedef;

    public String getChargedef() {
        return chargedef;
    }

    public void setChargedef(String chargedef) {
        this.chargedef = chargedef;
    }
}
