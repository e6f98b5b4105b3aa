/*
 * Reports a map of intensities keyed by integer id, plus the single id that changed.
 * JacksonProcessor sends it between processes as JSON.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

import java.util.Map;

@IpcConfig(processor = JacksonProcessor.class)
public class CosmeticIntensityUpdateEvent {

    /** 当前更新的美妆id*/
    public int updatedId = -1;

    /**
     * Holds the caller's map by reference, not a copy, and is null unless it is set.
     */
    public Map<Integer, Double> cosmeticMap;

    /**
     * Leaves updatedId at -1 and cosmeticMap null.
     */
    public CosmeticIntensityUpdateEvent(){}

    public CosmeticIntensityUpdateEvent(int updatedId, Map<Integer, Double> cosmeticMap) {
        this.updatedId = updatedId;
        this.cosmeticMap = cosmeticMap;
    }
}
