/*
 * Subclass of the push SDK's JCommonService that adds no behaviour of its own.
 */
package com.pelbelix.service.push.service;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {

}
