package com.pelbelix.service.network.wzt.model;

/**
 * 翻译接口（getCall）的返回
 */
public class Translation {
}
