/*
 * Declares an empty public class with no fields or methods.
 */
package com.pelbelix.patrol;

public class BR {
}
