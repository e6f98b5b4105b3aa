/*
 * Carries one int ratio, which JacksonProcessor sends between processes as JSON.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

@IpcConfig(processor = JacksonProcessor.class)
public class RatioChangeEvent {
    public int ratio;

    /**
     * Delegates to the int constructor, so the default ratio is an explicit 0.
     */
    public RatioChangeEvent(){
        this(0);
    }

    public RatioChangeEvent(int ratio) {
        this.ratio = ratio;
    }
}
