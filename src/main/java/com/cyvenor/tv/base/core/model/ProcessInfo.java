package com.cyvenor.tv.base.core.model;

/**
 * One row of ps: user, pid, parent pid and process name.
 */
public class ProcessInfo {
    public String user;
    public String pid;
    public String ppid;
    public String name;
}
