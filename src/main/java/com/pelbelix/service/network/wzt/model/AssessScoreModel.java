package com.pelbelix.service.network.wzt.model;

/**
 * 考核得分的返回
 */
public class AssessScoreModel extends BaseModel {
}
