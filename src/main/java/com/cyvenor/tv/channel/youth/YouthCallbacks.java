/*
 * Declares the youth-mode listener interface, which has no methods; the reporter holds one only
 * through a weak reference.
 */
package com.cyvenor.tv.channel.youth;

public class YouthCallbacks {
    public interface YouthModeListener {

    }
}
