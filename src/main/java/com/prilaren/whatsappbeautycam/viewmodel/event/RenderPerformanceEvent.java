/*
 * Collects a frame time and a multi-line text message for one int type. It has no IpcConfig
 * annotation.
 */
package com.prilaren.whatsappbeautycam.viewmodel.event;

public class RenderPerformanceEvent {

    public final StringBuilder builder = new StringBuilder();
    public final int type;

    public long frameTimeMs;

    public RenderPerformanceEvent(int type){
        this.type = type;
    }

    public long getFrameTimeMs() {
        return frameTimeMs;
    }

    public String getMessage() {
        return builder.toString();
    }

    public void setFrameTimeMs(long frameTimeMs) {
        this.frameTimeMs = frameTimeMs;
    }

    /**
     * Separates messages with newlines only between entries. For example, putMessage("a") then
     * putMessage("b") makes getMessage return a, a newline, then b, with no leading newline.
     */
    public void putMessage(String msg){
        if (builder.length() != 0) {
            builder.append("\n");
        }

        builder.append(msg);
    }
}
