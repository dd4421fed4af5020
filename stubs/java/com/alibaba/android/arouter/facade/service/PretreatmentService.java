// Stand-in for ARouter's PretreatmentService (arouter-api): a provider asked before each navigation.
package com.alibaba.android.arouter.facade.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;

public interface PretreatmentService {
    boolean onPretreatment(Context context, Postcard postcard);
}
