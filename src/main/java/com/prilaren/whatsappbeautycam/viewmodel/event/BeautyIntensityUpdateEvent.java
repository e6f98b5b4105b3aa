/*
 * Reports a map of intensities keyed by integer id, plus the single id that changed.
 * JacksonProcessor sends it as JSON.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

import java.util.Map;

@IpcConfig(processor = JacksonProcessor.class)
public class BeautyIntensityUpdateEvent {

    /** 当前更新的美颜id*/
    public int updatedId = -1;

    /**
     * Holds the caller's map by reference rather than a copy, and is null unless it is set.
     */
    public Map<Integer, Double> beautyMap;

    /**
     * Leaves updatedId at -1 and beautyMap null.
     */
    public BeautyIntensityUpdateEvent(){}

    public BeautyIntensityUpdateEvent(int updatedId, Map<Integer, Double> beautyMap) {
        this.updatedId = updatedId;
        this.beautyMap = beautyMap;
    }
}
