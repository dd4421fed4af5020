/*
 * Declares an empty generic interface with no methods for implementers to provide.
 */
package com.pelbelix.ylyd.adapter.interfaceListener;

public interface OnClickEditItemListener<T> {
}
