/*
 * Carries two int codes, a download state and a resource type, with named constants for each.
 * JacksonProcessor sends it between processes as JSON.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

import com.jeremyliao.liveeventbus.ipc.annotation.IpcConfig;
import com.prilaren.whatsappbeautycam.viewmodel.JacksonProcessor;

@IpcConfig(processor = JacksonProcessor.class)
public class ResourceDownloadEvent {

    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_DOWNLOADED = 2;

    /**
     * STATE_DOWNLOADING and FILTER share the value 1, and STATE_DOWNLOADED and STYLE share 2, so a
     * bare number does not show which set it came from.
     */
    public static final int FILTER = 1;
    public static final int STYLE = 2;
    public static final int COSMETIC = 3;

    public int downloadState;
    public int resType;

    /**
     * Leaves both codes at 0, which matches none of the constants above.
     */
    public ResourceDownloadEvent(){}

    public ResourceDownloadEvent(int downloadState, int resType) {
        this.downloadState = downloadState;
        this.resType = resType;
    }
}
