package com.dalnorix.report.newreport;

import java.util.UUID;

/** One session id a start of the app, shared by every report of that run. */
public class SessionFactory {
    private static final String SESSION_ID = UUID.randomUUID().toString().replace("-", "");

    public static String getSessionId() {
        return SESSION_ID;
    }
}
