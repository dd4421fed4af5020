/*
 * Rx filter predicate that keeps non-empty URLs; a null URL throws instead.
 */
package com.pelbelix.service.adapter.base;

import rx.functions.Func1;

class BaseSwipeViewHolderNotEmptyFilter implements Func1<String,Boolean> {

    @Override
    public Boolean call(String url) {
        return !url.isEmpty();
    }
}
