/*
 * Carries one show flag, which JacksonProcessor sends between processes as JSON. The no-argument
 * constructor leaves the flag false.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

@IpcConfig(processor = JacksonProcessor.class)
public class HighlightLastSegmentEvent {
    public boolean show;

    public HighlightLastSegmentEvent(){}

    public HighlightLastSegmentEvent(boolean show) {
        this.show = show;
    }
}
