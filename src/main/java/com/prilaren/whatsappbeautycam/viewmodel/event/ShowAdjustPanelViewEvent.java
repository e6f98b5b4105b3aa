/*
 * Event telling listeners whether to show the adjust panel, as a single boolean passed through
 * JacksonProcessor.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

@IpcConfig(processor = JacksonProcessor.class)
public class ShowAdjustPanelViewEvent {
    public boolean show;

    public ShowAdjustPanelViewEvent(boolean show) {
        this.show = show;
    }

    public ShowAdjustPanelViewEvent() {
    }

}
