package com.dalnorix.helper;

import com.dalnorix.ottapi.mgtvapi.MgtvApiSDK;

/**
 * Addresses the app asks outside its API layer; they stand under the API host (the setting
 * dalnorix.api.host).
 */
public class GlobalUrlDefine {
    /** The media server's guid of this box. */
    public static final String API_GUID_URL = String.valueOf(System.getProperty(MgtvApiSDK.HOST_SETTING)).replaceAll("/+$", "") + "/mgtvapi/getGuid";
}
