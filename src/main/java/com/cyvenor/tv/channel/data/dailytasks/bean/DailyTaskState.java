package com.cyvenor.tv.channel.data.dailytasks.bean;

/**
 * What the top bar shows of the daily task: whether there is one, and whether it is flagged.
 */
public class DailyTaskState {
    private boolean hasTask;
    private boolean hasFlag;

    public boolean isHasTask() {
        return hasTask;
    }

    public void setHasTask(boolean hasTask) {
        this.hasTask = hasTask;
    }

    public boolean isHasFlag() {
        return hasFlag;
    }

    public void setHasFlag(boolean hasFlag) {
        this.hasFlag = hasFlag;
    }
}
