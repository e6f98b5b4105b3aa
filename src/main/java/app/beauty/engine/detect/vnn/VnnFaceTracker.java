package app.beauty.engine.detect.vnn;

import android.content.Context;

import com.duowan.vnnlib.VNN;

import java.io.File;

/**
 * One VNN face-landmark instance. handle is -1 until init and after release; faceDataArr receives
 * each frame's result.
 */
public class VnnFaceTracker {
    public final Context context;
    public int handle = -1;
    public int rotation;
    public final VNN.VNN_FaceFrameDataArr faceDataArr = new VNN.VNN_FaceFrameDataArr();

    public VnnFaceTracker(Context context) {
        this.context = context;
    }

    /**
     * The model files live under files/vnn of the app.
     */
    public void init(int rotation) {
        this.rotation = rotation;
        if (handle == -1) {
            String modelDir = new File(context.getFilesDir(), "vnn").getPath();
            handle = VNN.createFace(new String[]{modelDir});
        }
    }

    public void release(int flags) {
        if (handle != -1) {
            VNN.destroyFace(handle);
            handle = -1;
        }
    }
}
