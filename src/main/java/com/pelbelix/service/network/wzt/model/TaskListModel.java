package com.pelbelix.service.network.wzt.model;

/**
 * 任务列表的返回
 */
public class TaskListModel extends BaseModel {
}
