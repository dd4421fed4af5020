/*
 * Declares an empty public class with no fields or methods.
 */
package com.pelbelix.service.dsbridge;

public class X5Helper {
}
