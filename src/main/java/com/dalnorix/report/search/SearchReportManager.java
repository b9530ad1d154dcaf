/*
 * Keeps an in-memory list of SearchTaskState entries keyed by integer task id. Callers can
 * register a task, look up its state or result by id, and drop one entry or all of them. Each
 * lookup scans the list in insertion order and stops at the first match.
 */
package com.dalnorix.report.search;

import java.util.ArrayList;

public class SearchReportManager {

    private ArrayList<SearchTaskState> reportTaskList;

    public SearchReportManager(){
        reportTaskList = new ArrayList<>();
    }
    /**
     * Ids are not checked for duplicates, so the same id can be added twice. Lookup and removal
     * then act only on the earliest entry.
     */
    public void addTaskId(int id){
       reportTaskList.add(new SearchTaskState(id));
    }

    public void removeTaskId(int id){
        if(reportTaskList != null){
            int idx =0;
            for(SearchTaskState task : reportTaskList){
                if(task.taskId == id){
                    break;
                }
                idx++;
            }

            // If no task matched, idx ends equal to size and nothing is removed. For example, with
            // ids [5, 7], removing 9 leaves idx at 2.
            if(idx < reportTaskList.size()){
                reportTaskList.remove(idx);
            }
        }
    }

    public SearchTaskState getTaskState(int id){
        SearchTaskState findTask = null;
        if(reportTaskList != null && reportTaskList.size() != 0){

            for(SearchTaskState task : reportTaskList){
                if(task.taskId == id){
                    findTask = task;
                    break;
                }
            }
        }

        return findTask;
    }

    public SearchResultInfo getResult(int id){
        // Returns null both when no task has this id and when the matching task's info was never
        // set.
        SearchResultInfo info = null;
        if(reportTaskList != null && reportTaskList.size() != 0){

            for(SearchTaskState task : reportTaskList){
                if(task.taskId == id){
                    info = task.info;
                    break;
                }
            }
        }

        return info;
    }

    public void clear(){
        if(reportTaskList != null && reportTaskList.size() !=0){
            reportTaskList.clear();
        }
    }
}
