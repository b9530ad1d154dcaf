package com.qihoo360.replugin.base;

/**
 * Stand-in for the RePlugin host library (not served): plug-ins run in the host's own process
 * here, so there is no persistent plug-in process to name or kill.
 */
public class IPC {

    public static String getPersistentProcessName() {
        return null;
    }

    public static int getPidByProcessName(String processName) {
        return -1;
    }
}
