package com.qihoo360.replugin.component.process;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the RePlugin host library (not served), under the name its callers use: the
 * plug-in processes by name (none here, see IPC).
 */
public class a_2 {
    public static Map<String, String> b = new HashMap<>();
}
