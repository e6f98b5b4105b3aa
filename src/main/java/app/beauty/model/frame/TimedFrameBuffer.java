/*
 * Base class for timed layers: an overall start and end, a list of sub-ranges, and an index that
 * is -1 until set.
 */
package app.beauty.model.frame;

import java.util.ArrayList;
import java.util.List;

public class TimedFrameBuffer {

    public long startTime;
    public long endTime;
    public List<TimeRange> items;
    public int index;

    public TimedFrameBuffer() {
        this.items = new ArrayList<>();
        this.index = -1;
    }

    /**
     * Copies each range into a new object, so later changes to the caller's ranges leave this list
     * unchanged.
     */
    public void setItems(List<TimeRange> ranges) {
        this.items.clear();
        for (TimeRange range : ranges) {
            TimeRange item = new TimeRange();
            item.start = range.start;
            item.end = range.end;
            this.items.add(item);
        }
    }

    /**
     * Setting the overall span discards all sub-ranges.
     */
    public void setRange(long start, long end) {
        this.startTime = start;
        this.endTime = end;
        this.items.clear();
    }


}
