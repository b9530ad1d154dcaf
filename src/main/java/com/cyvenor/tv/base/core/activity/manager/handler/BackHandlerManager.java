package com.cyvenor.tv.base.core.activity.manager.handler;

import com.cyvenor.tv.base.core.activity.manager.ActivityTracker;

/**
 * Holds the state of a jump into the app from outside ("burrow"): while it is enabled, back from
 * the last page goes to the back handler and closing it goes to the exit handler.
 */
public class BackHandlerManager {

    private static final BackHandlerManager instance = new BackHandlerManager();

    private boolean enabled;
    private boolean exitApp = true;
    private boolean homeEntryEnabled;
    private BackHandler backHandler;
    private ExitHandler exitHandler;

    public static BackHandlerManager getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * An outside jump also shows the home entry on the player and exits the app when its pages
     * close.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        homeEntryEnabled = enabled;
        exitApp = true;
    }

    public boolean isBurrow() {
        return enabled;
    }

    public boolean isHandlingBack() {
        return enabled;
    }

    public boolean hasBackHandler() {
        return enabled && backHandler != null;
    }

    public void setExitApp(boolean exitApp) {
        this.exitApp = exitApp;
    }

    public boolean isHomeEntryEnabled() {
        return homeEntryEnabled;
    }

    public void setHomeEntryEnabled(boolean homeEntryEnabled) {
        this.homeEntryEnabled = homeEntryEnabled;
    }

    /**
     * Closes the pages opened so far and sets whether the outside jump is still handled.
     */
    public void clearActivities(boolean enabled) {
        this.enabled = enabled;
        ActivityTracker.finishAll();
    }

    public BackHandler getBackHandler() {
        return backHandler;
    }

    public void setBackHandler(BackHandler backHandler) {
        this.backHandler = backHandler;
    }

    /**
     * Null once a back handler has moved on inside the app (setExitApp(false)).
     */
    public ExitHandler getExitHandler() {
        return exitApp ? exitHandler : null;
    }

    public void setExitHandler(ExitHandler exitHandler) {
        this.exitHandler = exitHandler;
    }
}
