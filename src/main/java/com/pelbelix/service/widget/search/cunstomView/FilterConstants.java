/*
 * Declares an empty public class with no fields, constants or methods.
 */
package com.pelbelix.service.widget.search.cunstomView;

public class FilterConstants {
}
