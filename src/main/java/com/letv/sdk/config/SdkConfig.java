/*
 * Global static settings: a retry count that defaults to 4, and a channel name.
 */
package com.letv.sdk.config;

public final class SdkConfig
{
    public static int maxRetries = 4;
    public static String channelName;
    private static String brandName = "letv";
    
}
