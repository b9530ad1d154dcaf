package com.cyvenor.tv.task;

/**
 * A piece of start-up work that a runner decides when to run.
 */
public abstract class StartTask {

    protected abstract void run();

    /**
     * Called by the runner.
     */
    public final void execute() {
        run();
    }
}
