/*
 * Generic listener interface that declares no methods; T is unused here.
 */
package com.pelbelix.service.adapter.base;

public interface OnItemClickEditDeleteListener<T> {
}
