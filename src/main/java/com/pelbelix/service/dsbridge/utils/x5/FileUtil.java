package com.pelbelix.service.dsbridge.utils.x5;

/**
 * 文件工具
 */
public class FileUtil {
}
