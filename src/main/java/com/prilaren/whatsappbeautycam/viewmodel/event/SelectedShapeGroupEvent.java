/*
 * Event holding the id of a selected shape group; @IpcConfig routes it through JacksonProcessor
 * when it is posted across processes.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

@IpcConfig(processor = JacksonProcessor.class)
public class SelectedShapeGroupEvent {
    public int id;

    public SelectedShapeGroupEvent(int id) {
        this.id = id;
    }

    public SelectedShapeGroupEvent() {
    }
}
