package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

/** 点击美型板块 */
@IpcConfig(processor = JacksonProcessor.class)

public class SelectedShapeEvent {
}
