/*
 * A field-less signal event whose IpcConfig lets JacksonProcessor pass it between processes by its
 * class name.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

@IpcConfig(processor = JacksonProcessor.class)
public class EnterVideoCallEvent {
}
