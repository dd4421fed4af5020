/*
 * Declares an empty public class with no fields or methods.
 */
package com.pelbelix.ylyd.network;

public class HttpService {
}
