package app.beauty.face;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/** Robolectric's GLES20 shadow that also notes, per program, the index count of its last indexed draw. */
@Implements(GLES20.class)
public class DrawRecorder extends ShadowGLES20 {
    public static final Map<Integer, Integer> indexCounts = new ConcurrentHashMap<>();
    private static volatile int program;

    @Implementation
    protected static void glUseProgram(int id) {
        program = id;
    }

    @Implementation
    protected static void glDrawElements(int mode, int count, int type, Buffer indices) {
        indexCounts.put(program, count);
    }
}
