/*
 * Runs one unit of work with a tracked state and chains follow-up jobs onto it. A subclass
 * implements execute and reports its outcome through notifySuccess or notifyFail. run sets the
 * running state, calls execute, and turns any thrown exception into a failure with code -100. Each
 * outcome notifies the listener, then, on success or when runNextOnFail is set, runs every chained
 * job synchronously and in order on the calling thread. cancel marks this job and its chained jobs
 * recursively, so a later run sets state 4 instead of executing.
 */
package com.cyvenor.tv.sdk.playerframework.player.job;

import com.cyvenor.tv.base.core.log.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Job<DataType, Result> {

    private final String tag = "Job";

    private JobCallback listener;
    private DataType data;
    private String name;
    private Result result;
    private JobError error;
    private boolean cancelled = false;
    private boolean runNextOnFail = false;
    // 0 pending, 1 running, 2 success, 3 fail, 4 cancelled
    private int state = 0;
    /**
     * A CopyOnWriteArrayList lets cancel remove entries while looping over them, and lets
     * runNextJobs iterate a snapshot if the list changes during a chained run.
     */
    private final CopyOnWriteArrayList<Job<DataType, Result>> nextJobs = new CopyOnWriteArrayList<>();

    public Job(String name, DataType data, JobCallback<Job<DataType, Result>> listener) {
        // The hash suffix tells apart jobs created with the same name in the logs.
        this.name = name + "@" + Integer.toHexString(hashCode());
        this.data = data;
        this.listener = listener;
    }

    public void setListener(JobCallback listener) {
        this.listener = listener;
    }
    public synchronized int getState() {
        return state;
    }

    /**
     * cancel does not interrupt an execute call already in progress. Because the listener and
     * chained jobs are cleared, that call's outcome reaches no one and starts nothing.
     */
    public synchronized void cancel() {
        if (nextJobs.size() > 0) {
            for (Job job : nextJobs) {
                job.cancel();
                nextJobs.remove(job);
            }
        }
        this.listener = null;
        this.cancelled = true;
    }

    public synchronized JobError getError() {
        return error;
    }

    public synchronized Result getResult() {
        return result;
    }

    protected synchronized void setResult(Result result) {
        this.result = result;
    }

    public synchronized DataType getData() {
        return data;
    }

    /**
     * 链式设值
     * @param jobs 执行完自动执行的后续任务
     */
    public void addNextJobs(Job... jobs) {
        if (jobs != null) {
            for (Job job : jobs) {
                nextJobs.add(job);
            }
        }
    }

    /**
     * 递归执行下一个任务
     */
    private final void runNextJobs() {
        if (nextJobs == null) {
            return;
        }
        for (Job<DataType, Result> job : nextJobs) {
            Logger.d(tag, " runNextJob : " + job.toString());
            job.run();
        }
    }

    protected void notifyListener() {
        // Copying the field to a local means a cancel that nulls listener between the check and
        // the call cannot cause a null dereference.
        JobCallback current = listener;
        if (current != null) {
            current.onJobComplete(this);
        }
    }
    public abstract void execute() ;

    protected final void notifySuccess() {
        Logger.d(tag, "notifyJobSuccess() " + this);
        state = 2;
        error = null;
        notifyListener();
        runNextJobs();
    }

    protected final void notifyFail(JobError error) {
        Logger.d(tag, "notifyJobFail(" + error + ") " + this);
        state = 3;
        this.error = error;
        notifyListener();
        if (runNextOnFail) {
            runNextJobs();
        }
    }

    public void run() {
        Logger.d(tag, "isCancelled() " + this + " return " + cancelled);
        if (cancelled) {
            state = 4;
            notifyListener();
            return;
        }
        state = 1;
        try {
            execute();
        } catch (Exception e) {
            Logger.e(tag, "run() Unknown error!", e);
            notifyFail(new JobError(tag, -100, e.getMessage()));
        }
    }

    @Override
    public String toString() {
        return "Job[" + name + "](mState=" + state + " mError=" + (error == null ? "null" : error.toString()) + "]";
    }

}
