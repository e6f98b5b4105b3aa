/*
 * Forwards a strip request to a SegmentSink with its starting tick fixed at zero.
 */
package app.geometry;

public final class SegmentHelper2 {


    // addStrip with a starting tick of 0.
    public static void addStripDefault(
        CurveReorderer.SegmentSink segmentSink,
        int firstIndex,
        int lastIndex,
        int offsetA1[],
        int offsetB0[],
        int offsetB1[],
        int skip0,
        int skip1
    ){
        // skip0 and skip1 go in as the step and steps arguments.
        segmentSink.addStrip (firstIndex, lastIndex,
        offsetA1,
        offsetB0,
        offsetB1,
        skip0,
        skip1,
        0);
        
        }

}
