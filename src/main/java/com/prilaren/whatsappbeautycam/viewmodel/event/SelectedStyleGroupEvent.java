/*
 * Event carrying the name of a selected style group as a plain string, serialized by
 * JacksonProcessor for cross-process posting.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

@IpcConfig(processor = JacksonProcessor.class)
public class SelectedStyleGroupEvent {
    public String groupName;

    public SelectedStyleGroupEvent(String groupName) {
        this.groupName = groupName;
    }

    public SelectedStyleGroupEvent() {
    }
}
