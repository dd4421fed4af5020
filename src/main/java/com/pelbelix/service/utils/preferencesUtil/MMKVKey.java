/*
 * Declares an empty class with no fields or methods.
 */
package com.pelbelix.service.utils.preferencesUtil;

public class MMKVKey {
}
