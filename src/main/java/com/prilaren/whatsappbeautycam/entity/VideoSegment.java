/*
 * Describes a video file by path, duration, width and height.
 */
package com.prilaren.whatsappbeautycam.entity;

public class VideoSegment {

    public String path;
    public long duration;
    public int width;
    public int height;

}
