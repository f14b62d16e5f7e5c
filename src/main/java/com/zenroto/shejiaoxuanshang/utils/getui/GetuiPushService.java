package com.zenroto.shejiaoxuanshang.utils.getui;

import com.igexin.sdk.PushService;

/**
 * 个推服务<br>
 * SDK服务运行在此<br>
 */
public class GetuiPushService extends PushService {
}
