/*
 * Carries one int mode, which JacksonProcessor sends between processes as JSON.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

@IpcConfig(processor = JacksonProcessor.class)
public class FlashModeChangeEvent {
    public int mode;

    /**
     * Delegates to the int constructor, so the default mode is an explicit 0.
     */
    public FlashModeChangeEvent(){
        this(0);
    }

    public FlashModeChangeEvent(int mode) {
        this.mode = mode;
    }
}
