/*
 * Stand-in for a class of the LeTV core SDK (not served): only what com.letv.sdk.net extends.
 */
package com.letv.core.player;

/** The system player core that a LeTV player component runs on. */
public class SysPlayerCore {
}
