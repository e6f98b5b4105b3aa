/*
 * A contract for a renderer configured with a Surface, size and format that exposes its
 * SurfaceTexture and Surface and can post work.
 */
package base.common.support.kit.platform;

import android.graphics.SurfaceTexture;
import android.media.ImageWriter;
import android.view.Surface;

public interface SurfaceRenderer {

    void setImageWriter(ImageWriter imageWriter);

    void configure(Surface surface, int width, int height, int format);

    void bindOutput(ByteDataListener listener, int type);

    SurfaceTexture getSurfaceTexture();

    Surface getSurface();

    void post(Runnable runnable);
}
