/*
 * Declares a public class that has no fields, methods or behaviour.
 */
package com.pelbelix.service.utils.update;

public class ParseXmlService {
}
