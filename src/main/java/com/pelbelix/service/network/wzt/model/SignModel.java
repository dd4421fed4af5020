package com.pelbelix.service.network.wzt.model;

/**
 * 签到结果的返回
 */
public class SignModel extends BaseModel {
}
