package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

/**
 * 多片段视频总时长改变事件
 */
@IpcConfig(processor = JacksonProcessor.class)
public class TotalVideoDurationChangeEvent {
}
