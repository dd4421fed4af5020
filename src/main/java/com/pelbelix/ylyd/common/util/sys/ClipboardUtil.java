/*
 * Declares the class with no fields or methods, so it does nothing.
 */
package com.pelbelix.ylyd.common.util.sys;

public class ClipboardUtil {
}
