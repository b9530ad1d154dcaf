/*
 * Stand-in for a class of the device maker's user-centre SDK (sign-in and pay through its own
 * user-centre app; no registry serves it): only the members that LoginPayTask calls.
 */
package com.ralsadex.usercenter.sdk;

public class ServerConstants {
    /** A file whose "...=false" line switches the SDK to its test server. */
    public static final String TEST_TXT_FILE = "/data/local/tmp/usercenter_test.txt";
}
