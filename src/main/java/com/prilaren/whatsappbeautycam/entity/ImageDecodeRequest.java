/*
 * Groups a sticker id, a list of frame names, a seek index, a loop flag and a width and height.
 */
package com.prilaren.whatsappbeautycam.entity;

import java.util.List;

public class ImageDecodeRequest {
    public int stickerId;
    public List<String> frames;
    public int seekIndex;
    public boolean loop = true;

    public int width;
    public int height;

    /**
     * Copies all fields except width and height, which keep their current values; the frames list
     * is shared, not duplicated.
     */
    public void copyFrom(ImageDecodeRequest src) {
        stickerId = src.stickerId;
        frames = src.frames;
        seekIndex = src.seekIndex;
        loop = src.loop;
    }

    public ImageDecodeRequest() {
    }

    public ImageDecodeRequest(int stickerId, List<String> frames, int index) {
        this.stickerId = stickerId;
        this.frames = frames;
        this.seekIndex = index;
    }
}
