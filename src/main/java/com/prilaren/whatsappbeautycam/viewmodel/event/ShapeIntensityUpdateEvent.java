/*
 * Event reporting shape intensities as an id-to-value map together with the one id that changed,
 * sent through JacksonProcessor.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

import java.util.Map;

@IpcConfig(processor = JacksonProcessor.class)
public class ShapeIntensityUpdateEvent {
    public Map<Integer, Double> shapeMap;
    /**
     * Stays -1 when the no-arg constructor is used.
     */
    public int updatedId = -1;

    public ShapeIntensityUpdateEvent(int updatedId, Map<Integer, Double> shapeMap) {
        this.updatedId = updatedId;
        // Stores the caller's map itself, not a copy.
        this.shapeMap = shapeMap;
    }

    public ShapeIntensityUpdateEvent() {
    }
}
