package com.dradera.mobile.services;

import com.igexin.sdk.PushService;

/**
 * 个推推送服务，交给 PushManager.initialize
 */
public class GeTuiPushService extends PushService {
}
