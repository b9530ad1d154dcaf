/*
 * Event carrying one boolean for showing the menu; it reads false unless setShowMenu(true) is
 * called.
 */
package com.cyvenor.tv.live.data.model.eventModel;

import com.cyvenor.tv.base.core.event.EventMessage;

public class MenuEvent extends EventMessage {
    private boolean mShowMenu;

    public boolean isShowMenu() {
        return mShowMenu;
    }

    public void setShowMenu(boolean showMenu) {
        mShowMenu = showMenu;
    }
}
