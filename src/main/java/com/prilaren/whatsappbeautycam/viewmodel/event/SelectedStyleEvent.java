/*
 * Event wrapping a selected Style object, so the whole Style travels in the payload that
 * JacksonProcessor builds for cross-process posting.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.entity.style.Style;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

@IpcConfig(processor = JacksonProcessor.class)
public class SelectedStyleEvent {
    public Style style;

    public SelectedStyleEvent(Style style) {
        this.style = style;
    }

    public SelectedStyleEvent() {
    }
}
