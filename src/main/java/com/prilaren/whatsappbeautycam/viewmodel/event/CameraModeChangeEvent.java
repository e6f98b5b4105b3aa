/*
 * Carries one int mode, which JacksonProcessor sends between processes as JSON. The no-argument
 * constructor leaves mode at 0.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

@IpcConfig(processor = JacksonProcessor.class)
public class CameraModeChangeEvent {
    public int mode;

    public CameraModeChangeEvent(){}

    public CameraModeChangeEvent(int mode) {
        this.mode = mode;
    }
}
