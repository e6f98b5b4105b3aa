/*
 * Event carrying a list of Style entries; the given list reference is stored without copying and
 * is serialized by JacksonProcessor for cross-process posts.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.entity.style.Style;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

import java.util.List;

@IpcConfig(processor = JacksonProcessor.class)
public class StyleListUpdateEvent {
    public List<Style> list;

    public StyleListUpdateEvent(List<Style> list) {
        this.list = list;
    }

    public StyleListUpdateEvent() {
    }
}
