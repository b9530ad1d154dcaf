package com.qihoo360.replugin.component.process;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the RePlugin host library (not served): the plug-in processes by name (none here,
 * see IPC).
 */
public class PluginProcessHost {
    public static Map<String, String> processMap = new HashMap<>();
}
