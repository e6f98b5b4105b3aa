/*
 * Carries one Filter object, which JacksonProcessor sends between processes as JSON.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.entity.Filter;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

@IpcConfig(processor = JacksonProcessor.class)
public class SelectedFilterEvent {
    /**
     * Holds the caller's Filter by reference rather than a copy, and is null after the no-argument
     * constructor.
     */
    public Filter filter;

    public SelectedFilterEvent(){}

    public SelectedFilterEvent(Filter filter) {
        this.filter = filter;
    }
}
