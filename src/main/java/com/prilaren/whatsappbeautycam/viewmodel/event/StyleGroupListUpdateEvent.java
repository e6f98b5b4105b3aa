/*
 * Event carrying a list of StyleGroup entries; the list reference is stored as given and is
 * serialized whole by JacksonProcessor for cross-process posts.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.entity.style.StyleGroup;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

import java.util.List;

@IpcConfig(processor = JacksonProcessor.class)
public class StyleGroupListUpdateEvent {
    public List<StyleGroup> list;

    public StyleGroupListUpdateEvent(List<StyleGroup> list) {
        this.list = list;
    }

    public StyleGroupListUpdateEvent() {

    }
}
