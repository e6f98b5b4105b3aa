/*
 * Pairs an int updatedId with a list of Cosmetic entries, and JacksonProcessor sends both between
 * processes as JSON.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.entity.cosmetic.Cosmetic;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

import java.util.List;

@IpcConfig(processor = JacksonProcessor.class)
public class SelectedCosmeticEvent {

    /** 选中/更新的id */
    public int updatedId;

    /**
     * Holds the caller's list by reference rather than a copy, and is null after the no-argument
     * constructor.
     */
    public List<Cosmetic> cosmetic;

    /**
     * Leaves updatedId at 0 and cosmetic null.
     */
    public SelectedCosmeticEvent(){}

    public SelectedCosmeticEvent(int updatedId, List<Cosmetic> cosmetic) {
        this.updatedId = updatedId;
        this.cosmetic = cosmetic;
    }
}
