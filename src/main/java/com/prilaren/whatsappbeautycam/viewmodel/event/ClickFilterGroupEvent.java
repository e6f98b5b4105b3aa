/*
 * Carries one long groupId, which JacksonProcessor sends as JSON between processes. The
 * no-argument constructor keeps groupId at 0L.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

@IpcConfig(processor = JacksonProcessor.class)
public class ClickFilterGroupEvent {
    public long groupId = 0L;

    public ClickFilterGroupEvent(){}
    public ClickFilterGroupEvent(long groupId) {
        this.groupId = groupId;
    }
}
