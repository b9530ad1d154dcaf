/*
 * Stand-in for a class of the LeTV core SDK (not served): only what com.letv.sdk.net extends.
 */
package com.letv.core.player;

import android.content.Context;

/** Base of a LeTV player component: its context and player core. */
public abstract class PlayerBase {
    protected final Context context;
    protected final SysPlayerCore playerCore;

    public PlayerBase(Context context, SysPlayerCore playerCore) {
        this.context = context;
        this.playerCore = playerCore;
    }
}
