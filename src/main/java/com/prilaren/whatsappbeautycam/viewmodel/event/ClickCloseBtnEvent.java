/*
 * Carries one int page value, which JacksonProcessor sends between processes as JSON. The
 * no-argument constructor leaves page at 0.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

@IpcConfig(processor = JacksonProcessor.class)
public class ClickCloseBtnEvent {

    public int page;

    public ClickCloseBtnEvent(){}

    public ClickCloseBtnEvent(int page) {
        this.page = page;
    }
}
