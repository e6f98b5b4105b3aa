package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

/**
 * 多片段视频列表数据改变事件
 */
@IpcConfig(processor = JacksonProcessor.class)
public class VideoSegmentListChangeEvent {
}
