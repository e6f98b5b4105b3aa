/*
 * Event carrying a shape mode number; the no-arg constructor leaves the mode at -1.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

@IpcConfig(processor = JacksonProcessor.class)
public class ShapeModeUpdateEvent {
    public int mode = -1;

    public ShapeModeUpdateEvent(int mode) {
        this.mode = mode;
    }

    public ShapeModeUpdateEvent() {
    }
}
