/*
 * Event carrying toast text; its only constructor replaces the empty-string default with whatever
 * is passed, null included.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

@IpcConfig(processor = JacksonProcessor.class)
public class ShowToastEvent {
    public String toastStr = "";

    public ShowToastEvent(String toastStr) {
        this.toastStr = toastStr;
    }

}
