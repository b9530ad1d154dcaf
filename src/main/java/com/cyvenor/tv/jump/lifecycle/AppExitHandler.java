/*
 * On exit, calls onTerminate on the AppContext context when that context is an Application
 * instance; with any other context, exit does nothing.
 */
package com.cyvenor.tv.jump.lifecycle;

import android.app.Application;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.activity.manager.handler.ExitHandler;

/**
 * Calls the application's onTerminate on exit.
 */
public class AppExitHandler implements ExitHandler {

    @Override
    public void exit() {
        if(AppContext.getContext() instanceof Application){
            ((Application) AppContext.getContext()).onTerminate();
        }
    }
}
