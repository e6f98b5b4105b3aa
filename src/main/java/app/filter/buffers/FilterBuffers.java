/*
 * Public-field holder for OpenCV matrices and a float weight array; it contains no logic.
 */
package app.filter.buffers;

import org.opencv.core.Mat;
import org.opencv.core.MatOfDouble;

public class FilterBuffers {
    public Mat guideMat;
    public Mat inputMat;
    public Mat resultMat;
    public MatOfDouble kernelMat;
    public float[] weights;

}
