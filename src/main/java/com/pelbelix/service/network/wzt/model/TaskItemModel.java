package com.pelbelix.service.network.wzt.model;

/**
 * 任务详情的返回
 */
public class TaskItemModel extends BaseModel {
}
