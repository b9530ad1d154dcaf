package com.dalnorix.report.newreport.datanode.cdn;

/**
 * Why a play address was loaded, by its code in the CDN IF1 report: 0 the first load, 1 a change
 * of definition, 3 a retry.
 */
public enum ChangeCodeRateCategory {
    FIRST_LOAD(0),
    CHANGE_CODE_RATE(1),
    AUTO_RETRY(3);

    private final int value;

    ChangeCodeRateCategory(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
