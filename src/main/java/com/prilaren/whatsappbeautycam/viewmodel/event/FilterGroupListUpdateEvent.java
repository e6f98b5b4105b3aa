/*
 * Carries a list of FilterGroup entries, which JacksonProcessor sends between processes as JSON.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.entity.FilterGroup;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

import java.util.List;

@IpcConfig(processor = JacksonProcessor.class)
public class FilterGroupListUpdateEvent {

    /**
     * Holds the caller's list by reference rather than a copy, and is null after the no-argument
     * constructor.
     */
    public List<FilterGroup> list;

    public FilterGroupListUpdateEvent(){}

    public FilterGroupListUpdateEvent(List<FilterGroup> list) {
        this.list = list;
    }
}
