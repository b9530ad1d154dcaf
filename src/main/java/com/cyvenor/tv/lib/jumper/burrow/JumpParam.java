/*
 * A plain holder of four strings with no checks of its own; the no-argument constructor leaves all
 * of them null until the setters fill them.
 */
package com.cyvenor.tv.lib.jumper.burrow;

/**
 * One jump target of a BurrowModel: the app that opens it and the URI it opens.
 */
public class JumpParam {
    private String appPkgName;
    private String appVerCode;
    private String appName;
    private String uri;

    public JumpParam() {
    }

    /**
     * Each argument is stored as given, null or empty included; nothing is trimmed, validated or
     * parsed, so the version code stays text.
     */
    public JumpParam(String appPkgName, String appVerCode, String appName, String uri) {
        this.appPkgName = appPkgName;
        this.appVerCode = appVerCode;
        this.appName = appName;
        this.uri = uri;
    }

    public String getAppPkgName() {
        return appPkgName;
    }

    public void setAppPkgName(String appPkgName) {
        this.appPkgName = appPkgName;
    }

    public String getAppVerCode() {
        return appVerCode;
    }

    public void setAppVerCode(String appVerCode) {
        this.appVerCode = appVerCode;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
