package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

/**
 * 首页banner滚动
 */
@IpcConfig(processor = JacksonProcessor.class)
public class HomeBannerPagerScrollEvent {
}
