package com.pelbelix.service.network.wzt.model;

/**
 * 统计（三）的返回
 */
public class StatisticsThreeModel extends BaseModel {
}
