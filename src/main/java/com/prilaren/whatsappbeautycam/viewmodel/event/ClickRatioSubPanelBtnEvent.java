/*
 * Carries one int ratioCode for JacksonProcessor to send as JSON. The only constructor requires
 * the code, so every instance built in code sets it.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

@IpcConfig(processor = JacksonProcessor.class)
public class ClickRatioSubPanelBtnEvent {

    public int ratioCode;

    public ClickRatioSubPanelBtnEvent(int ratioCode) {
        this.ratioCode = ratioCode;
    }
}
