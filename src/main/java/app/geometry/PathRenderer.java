/*
 * Adapts a point source and a point consumer to the segment sink interface. A range call is handed
 * to SegmentHelper2's default together with this renderer, and a strip call passes its arguments,
 * plus this sink's source and consumer, to CurveReorderer.emitSegments.
 */
package app.geometry;

/**
 * Emits spline points from the source into the consumer, one per index from first to last.
 */
public class PathRenderer implements CurveReorderer.SegmentSink {
    public final CurveReorderer.PointSource source;
    public final CurveReorderer.PointConsumer consumer;

    public PathRenderer(CurveReorderer.PointSource source, CurveReorderer.PointConsumer consumer) {
        this.source = source;
        this.consumer = consumer;
    }

    @Override
    public void addRange(int first, int last, int[] offsetA0, int[] offsetB0, int[] offsetB1, int step, int steps) {
        // Passes this renderer and the range arguments on unchanged; this call adds no ticker of
        // its own.
        SegmentHelper2.addStripDefault(this, first, last, offsetA0, offsetB0, offsetB1, step, steps);
    }

    @Override
    public void addStrip(int first, int last, int[] offsetA0, int[] offsetB0, int[] offsetB1, int step, int steps, int ticker) {
        CurveReorderer.emitSegments(source, consumer, first, last, offsetA0, offsetB0, offsetB1, step, steps, ticker);
    }
}
