/*
 * Declares a public class that holds no fields or methods.
 */
package com.pelbelix.service.utils;

public class IdNumberUtil {


}
