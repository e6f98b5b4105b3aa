/*
 * Carries an int type and a disable flag, which JacksonProcessor sends between processes as JSON.
 * The no-argument constructor gives 0 and false.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

@IpcConfig(processor = JacksonProcessor.class)
public class DisableRenderEvent {
    public int type;
    public boolean disable;

    public DisableRenderEvent(){}

    public DisableRenderEvent(int type, boolean disable) {
        this.type = type;
        this.disable = disable;
    }
}
