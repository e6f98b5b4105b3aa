/*
 * Carries a list of Filter entries, which JacksonProcessor sends between processes as JSON.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.entity.Filter;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

import java.util.List;

@IpcConfig(processor = JacksonProcessor.class)
public class FilterListUpdateEvent {
    /**
     * Holds the caller's list by reference rather than a copy, and is null after the no-argument
     * constructor.
     */
    public List<Filter> list;

    public FilterListUpdateEvent(){}

    public FilterListUpdateEvent(List<Filter> list) {
        this.list = list;
    }
}
