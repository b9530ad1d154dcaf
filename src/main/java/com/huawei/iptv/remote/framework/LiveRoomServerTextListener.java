/*
 * Text target that appends or replaces text and returns the current text when queried.
 */
package com.huawei.iptv.remote.framework;

public interface LiveRoomServerTextListener {
    public void addText(String text);
    public void overrideText(String text);
    public String getText();
}
