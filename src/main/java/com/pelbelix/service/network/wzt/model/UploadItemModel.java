package com.pelbelix.service.network.wzt.model;

/**
 * 上报详情的返回
 */
public class UploadItemModel extends BaseModel {
}
