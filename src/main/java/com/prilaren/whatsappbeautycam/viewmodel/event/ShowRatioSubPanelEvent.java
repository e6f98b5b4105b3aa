/*
 * Event telling listeners whether to show the ratio sub-panel, as a single boolean passed through
 * JacksonProcessor.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

@IpcConfig(processor = JacksonProcessor.class)
public class ShowRatioSubPanelEvent {
    public boolean show;

    public ShowRatioSubPanelEvent(boolean show) {
        this.show = show;
    }

    public ShowRatioSubPanelEvent() {
    }

}
