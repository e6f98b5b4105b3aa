/*
 * Media kinds; BaseEncoder picks its end-of-stream signal for VIDEO or AUDIO.
 */
package media.type;

public enum MediaType {
    VIDEO,
    AUDIO,
    IMAGE,
    IMAGE_VIDEO
}
