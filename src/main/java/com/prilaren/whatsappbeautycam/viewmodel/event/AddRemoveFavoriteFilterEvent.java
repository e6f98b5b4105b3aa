/*
 * Carries an id and an add-or-remove flag. Its IpcConfig makes JacksonProcessor send it between
 * processes as JSON with its class name.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

@IpcConfig(processor = JacksonProcessor.class)
public class AddRemoveFavoriteFilterEvent {
    // add - true / remove - false
    public boolean isAdd;
    public long id;

    /**
     * Leaves id at 0 and isAdd false.
     */
    public AddRemoveFavoriteFilterEvent(){}

    public AddRemoveFavoriteFilterEvent(long id, boolean isAdd) {
        this.id = id;
        this.isAdd = isAdd;
    }
}
