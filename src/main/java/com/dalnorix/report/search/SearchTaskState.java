/*
 * Tracks one search task by id, with two flags that both start false and an optional
 * SearchResultInfo.
 */
package com.dalnorix.report.search;

public class SearchTaskState {
    public boolean isTaskOk = false;
    public boolean isNeedReport = false;
    public int taskId = 0;
    public SearchResultInfo info;


    public SearchTaskState(int taskId){
       this.taskId = taskId;
    }
}
