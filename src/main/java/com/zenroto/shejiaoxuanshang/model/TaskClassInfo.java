/*
 * Read-only id and display name of one task category, both kept as strings.
 */
package com.zenroto.shejiaoxuanshang.model;

// 任务分类
public class TaskClassInfo {
    private String taskClassID;//分类id
    private String taskClassName;//分类名称

    public String getTaskClassID() {
        return taskClassID;
    }

    public String getTaskClassName() {
        return taskClassName;
    }
}
