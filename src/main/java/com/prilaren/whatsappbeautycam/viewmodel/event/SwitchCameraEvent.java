/*
 * Event telling which camera to use; isFront defaults to true, so an event built with no arguments
 * selects the front camera.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

@IpcConfig(processor = JacksonProcessor.class)
public class SwitchCameraEvent {
    public boolean isFront = true;

    public boolean isFront() {
        return isFront;
    }

    public SwitchCameraEvent(boolean isFront) {
        this.isFront = isFront;
    }

    public SwitchCameraEvent() {
    }
}
