package com.pelbelix.service.network.wzt.model;

/**
 * 培训学习列表的返回
 */
public class StudyListModel extends BaseModel {
}
