/*
 * Declares an empty interface with no methods for implementers to provide.
 */
package com.pelbelix.ylyd.adapter.listener;

public interface OnSelectItemListener {
}
