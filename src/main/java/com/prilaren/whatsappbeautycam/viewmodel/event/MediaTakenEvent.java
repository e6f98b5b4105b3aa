/*
 * Carries one String path, which JacksonProcessor sends between processes as JSON. The no-argument
 * constructor leaves the path null.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

@IpcConfig(processor = JacksonProcessor.class)
public class MediaTakenEvent {
    public String path;

    public MediaTakenEvent() {
    }

    public MediaTakenEvent(String path) {
        this.path = path;
    }
}
