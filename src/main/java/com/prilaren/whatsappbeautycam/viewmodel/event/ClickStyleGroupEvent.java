/*
 * Carries one String groupName, which JacksonProcessor sends between processes as JSON. The
 * no-argument constructor leaves the name null.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

@IpcConfig(processor = JacksonProcessor.class)
public class ClickStyleGroupEvent {
    public String groupName;

    public ClickStyleGroupEvent(){}

    public ClickStyleGroupEvent(String groupName) {
        this.groupName = groupName;
    }
}
