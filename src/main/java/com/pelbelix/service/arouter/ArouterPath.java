package com.pelbelix.service.arouter;

/**
 * 路由地址
 */
public class ArouterPath {
}
