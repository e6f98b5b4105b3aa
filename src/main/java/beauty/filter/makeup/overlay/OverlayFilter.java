package beauty.filter.makeup.overlay;

import androidx.annotation.CallSuper;

import app.sticker.landmark.GlProgram;
import e.c.p.l.texture.GLTexture;
import e.c.p.l.texture.TexturePool;

/**
 * 把输入缓存当底图, 施加本 filter 产生的 overlay
 */
public abstract class OverlayFilter extends GlProgram {
    /**
     * 当前控制 filter 的程度
     */
    public float alpha = 1f;
    /**
     * 施加 overlay 透明度
     */
    public float opacity;
    /**
     * 复用的帧缓存
     */
    public TexturePool frameBuffer;
    public Runnable prepareTask;
    public Runnable warpTask;

    public OverlayFilter() {
        super();
    }

    /**
     * vs and fs are shader sources handed to GlProgram as they are.
     */
    public OverlayFilter(String vs, String fs, boolean spv) {
        super(vs, fs, spv);
    }

    /**
     * 应用 overlayFilter
     *
     * @param src 源缓存
     * @return 当前透明度下合成后的缓存结果
     */
    public abstract GLTexture apply(GLTexture src);

    @Override
    @CallSuper
    public void release() {
        super.release();
    }
}
