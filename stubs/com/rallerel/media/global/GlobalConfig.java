/*
 * Stand-in for a class of the vendor player core (com.rallerel.media), which no registry serves:
 * only the members the app calls.
 */
package com.rallerel.media.global;

public class GlobalConfig {
    public static boolean isOtt = true;
    public static boolean reuseTextureAllowed;
    public static boolean sFocusDisabled;
}
