/*
 * Declares a class with no members or behaviour.
 */
package com.pelbelix.service.amap.bus.utils;

public class BusUtils {

}
