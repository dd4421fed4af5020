package com.pelbelix.service.amap;

/**
 * description: 绘制多边形
 */

public class DrawPolyon {
}
