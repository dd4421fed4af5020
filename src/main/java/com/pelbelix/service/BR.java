/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.pelbelix.service;

public class BR {
}
