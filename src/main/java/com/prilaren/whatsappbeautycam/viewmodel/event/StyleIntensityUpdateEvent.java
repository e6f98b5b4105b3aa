/*
 * Event carrying a float style intensity stored as given with no range check; the no-arg
 * constructor leaves it at 0.0f.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

@IpcConfig(processor = JacksonProcessor.class)
public class StyleIntensityUpdateEvent {
    public float intensity;

    public StyleIntensityUpdateEvent(float i) {
        this.intensity = i;
    }

    public StyleIntensityUpdateEvent() {
    }
}
