/*
 * Declares an empty public class with no members.
 */
package com.pelbelix.service.utils;

public class ExportNameUtil {
}
