package com.cyvenor.tv.third.common.provider;

import android.net.Uri;

/**
 * The box's start-core provider, which hands out the login ticket of the box's own account as the
 * type of TICKET_URI.
 */
public class ProviderContract {
    public static final String AUTHORITY = "com.cyvenor.startcore.provider";
    public static final Uri TICKET_URI = Uri.parse("content://" + AUTHORITY + "/ticket");
}
