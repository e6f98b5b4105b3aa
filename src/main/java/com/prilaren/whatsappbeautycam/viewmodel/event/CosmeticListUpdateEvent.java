/*
 * Carries a list of Cosmetic entries, which JacksonProcessor sends between processes as JSON.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.entity.cosmetic.Cosmetic;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

import java.util.List;

@IpcConfig(processor = JacksonProcessor.class)
public class CosmeticListUpdateEvent {

    /**
     * Holds the caller's list by reference rather than a copy, and is null after the no-argument
     * constructor.
     */
    public List<Cosmetic> list;

    public CosmeticListUpdateEvent(){}

    public CosmeticListUpdateEvent(List<Cosmetic> list) {
        this.list = list;
    }
}
