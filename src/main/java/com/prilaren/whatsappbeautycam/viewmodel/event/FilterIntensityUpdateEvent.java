/*
 * Carries one float intensity, which JacksonProcessor sends between processes as JSON. The
 * no-argument constructor leaves the value at 0.0f.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

@IpcConfig(processor = JacksonProcessor.class)
public class FilterIntensityUpdateEvent {

    public float intensity;

    public FilterIntensityUpdateEvent(){}

    public FilterIntensityUpdateEvent(float intensity) {
        this.intensity = intensity;
    }
}
