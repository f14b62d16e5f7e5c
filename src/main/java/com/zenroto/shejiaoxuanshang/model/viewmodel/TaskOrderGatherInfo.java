/*
 * Pairs a task count, stored as text, with a TaskInfo list; the count is set on its own and is not
 * taken from the list's size.
 */
package com.zenroto.shejiaoxuanshang.model.viewmodel;

import com.zenroto.shejiaoxuanshang.model.TaskInfo;

import java.util.List;

public class TaskOrderGatherInfo {
    private String taskCount;
    private List<TaskInfo> taskList;

    public String getTaskCount() {
        return taskCount;
    }

    public List<TaskInfo> getTaskList() {
        return taskList;
    }

    public void setTaskCount(String taskCount) {
        this.taskCount = taskCount;
    }

    public void setTaskList(List<TaskInfo> taskList) {
        this.taskList = taskList;
    }
}
