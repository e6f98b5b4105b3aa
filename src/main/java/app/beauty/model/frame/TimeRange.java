/*
 * A start and end pair that forms one span of a timed layer.
 */
package app.beauty.model.frame;

public class TimeRange {
    public long start;
    public long end;
}
