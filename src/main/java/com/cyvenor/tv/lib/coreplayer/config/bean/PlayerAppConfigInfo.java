/*
 * Plain bean: setters store values unchanged and getters return them with no checks. Fields start
 * at 0 and false, so a view type that is never set reads as 0, the unset value listed above.
 */
package com.cyvenor.tv.lib.coreplayer.config.bean;

/**
 * The app's own player settings (PlayerConfigHolder): default player type and view type (0: unset, 1: SurfaceView, 2: TextureView), wake lock and voice focus switches.
 */
public class PlayerAppConfigInfo {
    /**
     * No range of values is fixed here; 0 is what a player type that is never set reads as.
     */
    private int defaultPlayerType;
    private int defaultPlayerViewType;
    /**
     * Both switches default to false when the config never sets them.
     */
    private boolean acquireWeakLock;
    private boolean needListenerVoiceFocus;

    public int getDefaultPlayerType() {
        return defaultPlayerType;
    }

    public void setDefaultPlayerType(int defaultPlayerType) {
        this.defaultPlayerType = defaultPlayerType;
    }

    public int getDefaultPlayerViewType() {
        return defaultPlayerViewType;
    }

    public void setDefaultPlayerViewType(int defaultPlayerViewType) {
        this.defaultPlayerViewType = defaultPlayerViewType;
    }

    public boolean isAcquireWeakLock() {
        return acquireWeakLock;
    }

    public void setAcquireWeakLock(boolean acquireWeakLock) {
        this.acquireWeakLock = acquireWeakLock;
    }

    public boolean isNeedListenerVoiceFocus() {
        return needListenerVoiceFocus;
    }

    public void setNeedListenerVoiceFocus(boolean needListenerVoiceFocus) {
        this.needListenerVoiceFocus = needListenerVoiceFocus;
    }
}
