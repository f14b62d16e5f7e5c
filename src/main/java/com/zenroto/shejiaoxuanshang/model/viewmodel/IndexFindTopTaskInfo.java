/*
 * Bundles a task list with a count and a member flag, both stored as strings. The count is set
 * separately from the list and is not derived from it. The list is held by reference, so edits
 * made through getTaskList() change this holder's data.
 */
package com.zenroto.shejiaoxuanshang.model.viewmodel;

import com.zenroto.shejiaoxuanshang.model.TaskInfo;

import java.util.List;

public class IndexFindTopTaskInfo {
    private String isusermember;
    private List<TaskInfo> taskList;
    private String taskinfocount;

    public String getIsusermember() {
        return isusermember;
    }

    public List<TaskInfo> getTaskList() {
        return taskList;
    }

    public String getTaskinfocount() {
        return taskinfocount;
    }

    public void setIsusermember(String isusermember) {
        this.isusermember = isusermember;
    }

    public void setTaskList(List<TaskInfo> taskList) {
        this.taskList = taskList;
    }

    public void setTaskinfocount(String taskinfocount) {
        this.taskinfocount = taskinfocount;
    }
}
