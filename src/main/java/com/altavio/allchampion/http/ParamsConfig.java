/*
 * Holds app-wide constants: the base API address and two fixed build switches.
 */
package com.altavio.allchampion.http;

public class ParamsConfig {
    public static final String BASE_URL = "http://ott.example/qmgj_ott_api/";

    public static final boolean isDebug = false;

    public static final boolean IsAAR = true;
}
