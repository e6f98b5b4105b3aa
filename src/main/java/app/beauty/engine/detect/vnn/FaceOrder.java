package app.beauty.engine.detect.vnn;

import com.prilaren.whatsappbeautycam.entity.detect.PTFace;

/**
 * The order of the first 106 output points in the model's point list, and the order of faces in a
 * frame: the largest face box comes first.
 */
public class FaceOrder {
    public static final int[] landmarkOrder = new int[106];

    static {
        for (int i = 0; i < landmarkOrder.length; i++) {
            landmarkOrder[i] = i;
        }
    }

    public static int compareFaces(PTFace a, PTFace b) {
        return Float.compare(area(b.faceRect), area(a.faceRect));
    }

    public static float area(float[] rect) {
        return Math.abs((rect[2] - rect[0]) * (rect[3] - rect[1]));
    }
}
