/*
 * Carries one int id, which JacksonProcessor sends between processes as JSON. The no-argument
 * constructor keeps the explicit default of 0.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

@IpcConfig(processor = JacksonProcessor.class)
public class SelectedCosmeticGroupEvent {
    public int id = 0;

    public SelectedCosmeticGroupEvent(){}

    public SelectedCosmeticGroupEvent(int id) {
        this.id = id;
    }
}
