/*
 * Event carrying a ViewPortData object; JacksonProcessor serializes the whole viewport when the
 * event is posted across processes.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

import app.camera.controller.ViewPortData;

@IpcConfig(processor = JacksonProcessor.class)
public class ViewPortChangeEvent {
    public ViewPortData viewport;

    public ViewPortChangeEvent(ViewPortData viewport) {
        this.viewport = viewport;
    }

    public ViewPortChangeEvent() {
    }
}
