package com.pelbelix.service.network.wzt.model;

/**
 * 考核信息列表的返回
 */
public class AssessInfoListModel extends BaseModel {
}
