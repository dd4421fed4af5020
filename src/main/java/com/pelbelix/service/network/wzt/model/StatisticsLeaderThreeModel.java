package com.pelbelix.service.network.wzt.model;

/**
 * 领导统计（三）的返回
 */
public class StatisticsLeaderThreeModel extends BaseModel {
}
