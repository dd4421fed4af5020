package com.pelbelix.service.dsbridge.utils.x5;

/**
 * 内容者提供者工具
 */
public class ContentUriUtil {
}
