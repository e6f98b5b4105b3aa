/*
 * Event carrying a selected tab index plus a page index, with page left at 0 unless the
 * two-argument constructor sets it.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

@IpcConfig(processor = JacksonProcessor.class)
public class SelectedTabChangeEvent {
    public final int tab; // 所选中Tab
    public int page = 0;  // 所选中Page

    /**
     * Delegates with tab 0, so an event made this way reports tab 0 and page 0.
     */
    public SelectedTabChangeEvent() {
        this(0);
    }

    public SelectedTabChangeEvent(int tab) {
        this.tab = tab;
    }

    public SelectedTabChangeEvent(int tab, int page) {
        this.tab = tab;
        this.page = page;
    }
}
