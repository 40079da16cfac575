package com.ixvaza.jhsy.component.common;

import cn.jpush.android.service.JCommonService;

/**
 * 极光推送自定义服务
 */
public class MyService extends JCommonService {
}
