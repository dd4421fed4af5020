package com.pelbelix.service.amap;

/**
 * description: 平滑移动
 */

public class SmoothMoveUtil {
}
