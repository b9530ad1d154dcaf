/*
 * Runs a subclass's onExecute between the onStart and onEnd logging hooks when executed as a
 * Runnable; an exception from onExecute is printed and swallowed, and onEnd runs in every case
 * because it sits in finally.
 */
package com.cyvenor.nunai.hotfix.task;

import com.tencent.tinker.lib.util.TinkerLog;

abstract public class Task implements Runnable {

    public void onStart() {
        TinkerLog.w("Task", getClass().getSimpleName() + "-> onStart()-> %s", Thread.currentThread().getName());
    }

    @Override
    public void run() {
        onStart();
        try {
            onExecute();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            onEnd();
        }
    }

    protected void onEnd() {
        TinkerLog.w("Task", "%s ->onEnd()-> %s", getClass().getSimpleName(), Thread.currentThread().getName());
    }

    abstract protected void onExecute() throws Exception;

}
