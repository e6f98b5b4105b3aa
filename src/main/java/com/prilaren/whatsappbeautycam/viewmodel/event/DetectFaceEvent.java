/*
 * Carries a final hasFace flag. It implements LiveEvent and, unlike most of its sibling events,
 * has no IpcConfig annotation.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.core.LiveEvent;

public class DetectFaceEvent implements LiveEvent {

    public final boolean hasFace;

    public DetectFaceEvent(boolean hasFace) {
        this.hasFace = hasFace;
    }
}
