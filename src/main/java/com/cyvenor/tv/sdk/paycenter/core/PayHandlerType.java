/*
 * Ties each payment system code to the class names of its handler and info-fetcher
 * implementations, which callers load by reflection.
 */
package com.cyvenor.tv.sdk.paycenter.core;

import com.cyvenor.tv.base.core.StringUtils2;

public enum PayHandlerType {

    MGTV_PAY("MGTV",
            "com.cyvenor.tv.sdk.paycenter.mgtv.MgtvPayHandlerImpl",
            "com.cyvenor.tv.sdk.paycenter.mgtv.MgtvInfoFetcherImpl");

    private String systemCode;

    private String handlerClassName;

    private String fetcherClassName;

    PayHandlerType(String systemCode, String handlerClassName, String fetcherClassName) {
        this.systemCode = systemCode;
        this.handlerClassName = handlerClassName;
        this.fetcherClassName = fetcherClassName;
    }

    public String getSystemCode() {
        return systemCode;
    }


    protected String getFetcherClassName() {
        return fetcherClassName;
    }

    /**
     * Returns the first constant whose code equals systemCode exactly, case-sensitive; a null or
     * empty code, or one matching no constant, yields null, so callers must check the result.
     */
    protected static PayHandlerType fromSystemCode(String systemCode) {
        for (PayHandlerType i : PayHandlerType.values()) {
            if (!StringUtils2.isEmpty(systemCode) && i.getSystemCode().equals(systemCode)) {
                return i;
            }
        }
        return null;
    }

}
