/*
 * Event carrying a lifecycle state as a string; it has only the one-argument constructor.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

@IpcConfig(processor = JacksonProcessor.class)
public class WhatsAppLifecycleEvent {
    public String lifeStyle;

    public WhatsAppLifecycleEvent(String lifeStyle) {
        this.lifeStyle = lifeStyle;
    }
}
