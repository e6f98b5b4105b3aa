/*
 * Carries one int id, which JacksonProcessor sends between processes as JSON. The no-argument
 * constructor leaves the id at 0.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

@IpcConfig(processor = JacksonProcessor.class)
public class SelectedBeautyEvent {

    public int id;

    public SelectedBeautyEvent(){}

    public SelectedBeautyEvent(int id) {
        this.id = id;
    }
}
