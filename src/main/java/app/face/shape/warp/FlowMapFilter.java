/*
 * Defines a GL program compiled from a flow-map vertex and fragment shader pair, and only the
 * fragment source goes through withFloatHalfDefine first. The class adds no drawing logic of its
 * own. strength, texCoords2, size and the three buffers are public fields that other code assigns
 * and reads. gridIndices is one fixed index table shared by every instance.
 */
package app.face.shape.warp;

import android.util.Size;

import com.cherisher.beauty.camera.videocall.R;

import app.render2.GlUtils2;
import app.sticker.landmark.GlProgram;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class FlowMapFilter extends GlProgram {

    /**
     * Public and never assigned in this class, so it stays 0.0f until outside code sets it.
     */
    public float strength;

    public float[] texCoords2;
    public Size size;
    /**
     * Only the reference is final, and the entries are ints rather than shorts, matching the
     * IntBuffer type of indexBuffer below.
     */
    public final static int[] gridIndices = new int[] {111, 112, 113, 112, 113, 114, 0, 1, 37, 1, 37, 38, 37, 38, 74, 38, 74, 75, 1, 2, 38, 2, 38, 39, 38, 39, 75, 39, 75, 76, 2, 3, 39, 3, 39, 40, 39, 40, 76, 40, 76, 77, 3, 4, 40, 4, 40, 41, 40, 41, 77, 41, 77, 78, 4, 5, 41, 5, 41, 42, 41, 42, 78, 42, 78, 79, 5, 6, 42, 6, 42, 43, 42, 43, 79, 43, 79, 80, 6, 7, 43, 7, 43, 44, 43, 44, 80, 44, 80, 81, 7, 8, 44, 8, 44, 45, 44, 45, 81, 45, 81, 82, 8, 9, 45, 9, 45, 46, 45, 46, 82, 46, 82, 83, 9, 10, 46, 10, 46, 47, 46, 47, 83, 47, 83, 84, 10, 11, 47, 11, 47, 48, 47, 48, 84, 48, 84, 85, 11, 12, 48, 12, 48, 49, 48, 49, 85, 49, 85, 86, 12, 13, 49, 13, 49, 50, 49, 50, 86, 50, 86, 87, 13, 14, 50, 14, 50, 51, 50, 51, 87, 51, 87, 88, 14, 15, 51, 15, 51, 52, 51, 52, 88, 52, 88, 89, 15, 16, 52, 16, 52, 53, 52, 53, 89, 53, 89, 90, 16, 17, 53, 17, 53, 54, 53, 54, 90, 54, 90, 91, 17, 18, 54, 18, 54, 55, 54, 55, 91, 55, 91, 92, 18, 19, 55, 19, 55, 56, 55, 56, 92, 56, 92, 93, 19, 20, 56, 20, 56, 57, 56, 57, 93, 57, 93, 94, 20, 21, 57, 21, 57, 58, 57, 58, 94, 58, 94, 95, 21, 22, 58, 22, 58, 59, 58, 59, 95, 59, 95, 96, 22, 23, 59, 23, 59, 60, 59, 60, 96, 60, 96, 97, 23, 24, 60, 24, 60, 61, 60, 61, 97, 61, 97, 98, 24, 25, 61, 25, 61, 62, 61, 62, 98, 62, 98, 99, 25, 26, 62, 26, 62, 63, 62, 63, 99, 63, 99, 100, 26, 27, 63, 27, 63, 64, 63, 64, 100, 64, 100, 101, 27, 28, 64, 28, 64, 65, 64, 65, 101, 65, 101, 102, 28, 29, 65, 29, 65, 66, 65, 66, 102, 66, 102, 103, 29, 30, 66, 30, 66, 67, 66, 67, 103, 67, 103, 104, 30, 31, 67, 31, 67, 68, 67, 68, 104, 68, 104, 105, 31, 32, 68, 32, 68, 69, 68, 69, 105, 69, 105, 106, 32, 33, 69, 33, 69, 70, 69, 70, 106, 70, 106, 107, 33, 34, 70, 34, 70, 71, 70, 71, 107, 71, 107, 108, 34, 35, 71, 35, 71, 72, 71, 72, 108, 72, 108, 109, 35, 36, 72, 36, 72, 73, 72, 73, 109, 73, 109, 110};
    public FloatBuffer vertexBuffer;
    /**
     * Holds int indices, so a glDrawElements call over it needs GL_UNSIGNED_INT rather than
     * GL_UNSIGNED_SHORT as its index type.
     */
    public IntBuffer indexBuffer;
    public FloatBuffer texCoordBuffer4;

    public FlowMapFilter() {

        // The vertex source reaches the base constructor unchanged, and the trailing true is
        // forwarded to GlProgram as is.
        super(
                GlUtils2.loadShaderFromRaw(R.raw.base_flowmap_vs),
                withFloatHalfDefine(GlUtils2.loadShaderFromRaw(R.raw.base_flowmap_fs)), true);

    }

}
