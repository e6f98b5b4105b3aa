/*
 * Carries one int mode, which JacksonProcessor sends between processes as JSON. The no-argument
 * constructor leaves mode at its default of 0.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

@IpcConfig(processor = JacksonProcessor.class)
public class CameraRecordStateChangeEvent {

    public int mode;

    public CameraRecordStateChangeEvent(){}

    public CameraRecordStateChangeEvent(int mode) {
        this.mode = mode;
    }
}
