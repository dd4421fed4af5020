package com.pelbelix.service.network.wzt.model;

/**
 * 法律法规列表的返回
 */
public class LawsRegListModel extends BaseModel {
}
