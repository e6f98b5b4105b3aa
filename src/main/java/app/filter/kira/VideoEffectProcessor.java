/*
 * Blends a video frame over the current texture for a video effect layer. The frame comes from the
 * supplied VideoFrameSource, and the blend program comes from the registry by blend mode. A
 * missing frame, source, program or frame texture returns the input through passThrough. Otherwise
 * the frame is aspect-fitted to the output size and blended with the input into a new pooled
 * texture, which is returned.
 */
package app.filter.kira;

import com.prilaren.whatsappbeautycam.entity.style.EffectVideo;
import com.prilaren.whatsappbeautycam.entity.style.StyleLayer;

import app.camera.controller.RenderTargetPool;
import app.gl.filter.FilterShaderRegistry;
import app.sticker.landmark.AspectFitFilter;
import app.sticker.landmark.BlendFilter;
import app.beauty.model.frame.PlainFrameLayer;
import e.c.p.l.texture.GLTexture;
import app.render2.GlUtils2;

public class VideoEffectProcessor extends LayerDrawer {

    public VideoFrameSource frameSource;

    public VideoEffectProcessor(FilterShaderRegistry host, VideoFrameSource videoSource) {
        super(host);
        this.frameSource = videoSource;
    }

    @Override
    public GLTexture render(GLTexture proxy, GLTexture mask, GLTexture reference, int width, int height, StyleLayer layer) {

        EffectVideo effectVideo = (EffectVideo) layer;

        PlainFrameLayer frame = frameSource.getFrame(effectVideo);
        BlendFilter blendFilter = host.getProgram(effectVideo.blendMode);
        if (frame == null || frame.source == null || blendFilter == null) {
            return passThrough(proxy);
        }

        // -1 marks that no frame texture is available, which covers both a missing render thread
        // and a missing thread texture.
        int mergeTexture = -1;
        if (frame.source.renderThread != null && frame.source.renderThread.texture != null) {
            mergeTexture = frame.source.renderThread.texture.textureId;
        }
        if (mergeTexture == -1) {
            return passThrough(proxy);
        }

        if (host.mergeShader == null) {
            host.mergeShader = new AspectFitFilter();
        }

        // Fit the video frame into the output size before blending
        mergeTexture = host.mergeShader.renderAspectFit(mergeTexture, frame.source.width, frame.source.height,
                width, height);

        GLTexture texture = RenderTargetPool.getInstance().createTexture(width, height);
        RenderTargetPool.getInstance().attachTexture(texture);

        blendFilter.setTexCoords(GlUtils2.identityMatrix);

        float intensity = effectVideo.intensity;
        // The blend amount is the layer strength times its intensity; for example, 0.5 × 0.8 gives
        // 0.4.
        blendFilter.drawBlend(proxy.textureId, mergeTexture, getStrength(effectVideo) * intensity);
        RenderTargetPool.getInstance().unbindFramebuffer();
        // Returned directly to the caller without the layer blend step used by the tone path.
        return texture;
    }

    public interface VideoFrameSource {
        PlainFrameLayer getFrame(EffectVideo effectVideo);
    }

}
