/*
 * Carries a list of Long ids, which JacksonProcessor sends between processes as JSON.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

import java.util.List;

@IpcConfig(processor = JacksonProcessor.class)
public class FavoriteFilterListUpdateEvent {
    /**
     * Holds the caller's list by reference rather than a copy, and is null after the no-argument
     * constructor.
     */
    public List<Long> favoriteList;

    public FavoriteFilterListUpdateEvent(){}

    public FavoriteFilterListUpdateEvent(List<Long> favoriteList) {
        this.favoriteList = favoriteList;
    }
}
