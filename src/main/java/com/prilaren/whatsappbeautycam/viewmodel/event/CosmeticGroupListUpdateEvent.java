/*
 * Carries a list of CosmeticGroup entries, which JacksonProcessor sends between processes as JSON.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.entity.cosmetic.CosmeticGroup;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

import java.util.List;

@IpcConfig(processor = JacksonProcessor.class)
public class CosmeticGroupListUpdateEvent {

    /**
     * Holds the caller's list by reference rather than a copy, and is null after the no-argument
     * constructor.
     */
    public List<CosmeticGroup> list;

    public CosmeticGroupListUpdateEvent(){}

    public CosmeticGroupListUpdateEvent(List<CosmeticGroup> list) {
        this.list = list;
    }
}
