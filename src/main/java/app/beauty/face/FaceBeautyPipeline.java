/*
 * Applies face-area beauty effects to a camera GLTexture, driven by the shared BeautyParams and by
 * face 0 of FaceUtils.faceInfo, and it needs a current GL context because it issues GLES20 calls.
 * applyBeauty builds each filter lazily the first time its feature index is enabled, derives the
 * white-balance and light strengths, and calls drawFace. It then runs white balance and a
 * three-pass light chain on the result. drawFace crops a padded box around the face, loads a
 * landmark mesh into the shared faceWarpFilter, chains the teeth, eye-bag, nasolabial, eye, skin,
 * smoothing and contour passes, and then composites the result. Every pass uses the same
 * RenderTargetPool sequence of createTexture, attachTexture, draw and unbindFramebuffer, with
 * retain and release calls keeping each texture's count balanced.
 */
package app.beauty.face;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.util.Log;

import com.annimon.stream.Optional;
import com.prilaren.utils.EncryptShaderUtil;
import com.prilaren.whatsappbeautycam.entity.detect.PTFaceArr;

import app.face.geom.FaceUtils;
import app.geometry.GlyphData;
import app.geometry.Vector2D;
import app.camera.controller.RenderTargetPool;
import app.gl.filter.ContrastFilter;
import app.beauty.render.gl.filter.DirectionalBlurFilter;
import app.gl.filter.ExposureGammaFilter;
import app.gl.filter.SaturationFilter;
import app.beauty.render.gl.filter.SkinSmoothingPasses;
import app.beauty.render.gl.filter.blurRadius;
import app.sticker.landmark.AspectFitFilter;
import app.sticker.landmark.EyeBagRenderer;
import app.sticker.landmark.EyeBrightenFilter;
import app.sticker.landmark.EyeBagFilter;
import app.sticker.landmark.FaceMaskPipeline;
import app.sticker.landmark.FaceMaskProgram;
import app.sticker.landmark.FaceMaskRenderer;
import app.sticker.landmark.GlProgram;
import app.sticker.landmark.NasolabialFilter;
import app.sticker.landmark.SkinSmoothFilter;
import app.sticker.landmark.SkinToneResources;
import app.sticker.landmark.TeethFilter;
import app.sticker.landmark.TextureMergeProgram;
import app.render2.GlUtils2;
import app.beauty.filter.SingleTextureFilter;
import app.beauty.filter.TwoInputFilter;
import app.beauty.filter.ThreeInputStrengthFilter;
import app.beauty.filter.SkinStrengthFilter;
import app.beauty.filter.DualTextureFilter;
import app.beauty.filter.BlurPipeline;
import app.beauty.render.gl.params.BeautyParams;
import e.c.p.l.texture.GLTexture;
import app.render2.AppUtils;
import com.weltetec.baseopengl.GlUtils;

import java.nio.Buffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps its filters across frames, so that GL programs and lookup textures are built once and
 * reused; release frees them.
 */
public class FaceBeautyPipeline {

    /**
     * faceWarpFilter holds the per-frame face mesh, and most drawFace passes borrow it to draw
     * their region masks. It must be given its vertices and indices before any of those passes
     * runs.
     */
    public FaceMaskProgram faceWarpFilter;
    public TeethFilter smoothFilter;
    public EyeBagRenderer faceSlimFilter;
    public NasolabialFilter enlargeFilter;
    public EyeBrightenFilter faceSharpenFilter;
    public FaceMaskRenderer eyeFilter;
    public SkinSmoothFilter blurFilter;
    public blurRadius skinFilter;
    public FaceMaskPipeline faceTextureFilter;
    public TextureMergeProgram edgeFilter;
    public SkinToneResources whiteBalanceFilter;
    public ExposureGammaFilter exposureFilter;
    public SaturationFilter contrastFilter;
    public ContrastFilter saturationFilter;
    public AspectFitFilter contourFilter;
    public GlProgram lutFilter;
    /**
     * Read on every frame, so level changes made by the caller take effect on the next applyBeauty
     * call without rebuilding anything.
     */
    public BeautyParams beautyParams = new BeautyParams();

    /**
     * Takes the input texture and returns the texture to use from now on, which may be a new pool
     * texture. The caller's reference is handed over, because the white-balance and light passes
     * release the texture they replace.
     */
    public GLTexture applyBeauty(GLTexture texture) {
        PTFaceArr face = FaceUtils.faceInfo;
        // With no detected face, or with beauty turned off, the input passes through untouched and
        // no filters are built.
        if (face == null || face.faceCount == 0) {
            return texture;
        }
        if (beautyParams.disabled) {
            return texture;
        }

        // These four objects are used whenever drawFace gets past its own checks, so they are
        // created regardless of which features are enabled.
        if (faceWarpFilter == null) faceWarpFilter = new FaceMaskProgram();
        if (edgeFilter == null) edgeFilter = new TextureMergeProgram();
        if (lutFilter == null) lutFilter = new GlProgram();
        if (contourFilter == null) contourFilter = new AspectFitFilter();


        // Each feature object is created only when its index is enabled and is kept afterwards,
        // even if the feature is later turned off. drawFace then tests the level values rather
        // than these flags, so a level above zero with the flag off would reach a null field.
        if (beautyParams.isEnabled(1)) {
            if (smoothFilter == null) {
                smoothFilter = new TeethFilter();
            }

        }

        if (beautyParams.isEnabled(2)) {
            if (faceSlimFilter == null) {
                faceSlimFilter = new EyeBagRenderer();
            }
        }

        if (beautyParams.isEnabled(3)) {
            if (enlargeFilter == null) {
                enlargeFilter = new NasolabialFilter();
            }
        }

        if (beautyParams.isEnabled(17)) {
            if (faceSharpenFilter == null) {
                faceSharpenFilter = new EyeBrightenFilter();
            }
        }

        if (beautyParams.isEnabled(11)) {
            if (eyeFilter == null) {
                eyeFilter = new FaceMaskRenderer();
            }
        }

        if (beautyParams.isEnabled(0)) {
            if (skinFilter == null) {
                skinFilter = new blurRadius();
            }
        }

        if (beautyParams.isEnabled(6)) {
            if (blurFilter == null) {
                blurFilter = new SkinSmoothFilter();
            }
        }

        // A single mask pipeline serves two feature indices, so it is created when either index is
        // enabled.
        if (beautyParams.isEnabled(9) || beautyParams.isEnabled(7)) {
            if (faceTextureFilter == null) {
                faceTextureFilter = new FaceMaskPipeline();
            }
        }

        // Maps a level in [-1,1] to a strength in [0,1] with 0.5 as neutral, using an ease-out
        // cube on the magnitude. Examples: 0 gives 0.5, 0.5 gives (0.875+1)/2 = 0.9375, -0.5 gives
        // (-0.875+1)/2 = 0.0625, and ±1 gives 1 or 0.
        float whiteBalanceLevel = beautyParams.whiteBalanceLevel;
        int ratio = whiteBalanceLevel < 0 ? -1 : 1;
        float whiteBalanceT = (Math.abs((float) (1 - Math.pow(1 - Math.abs(whiteBalanceLevel), 3))) * ratio + 1) / 2;

        // The white-balance programs and the two lookup textures are built together, once, the
        // first time the feature is enabled. The mode starts as MODE_WB with modeIndex 0.
        if (beautyParams.isEnabled(14)) {
            if (whiteBalanceFilter == null) {
                SkinToneResources tone = new SkinToneResources();
                whiteBalanceFilter = tone;
                tone.whiteBalanceMode = SkinToneResources.WhiteBalanceMode.MODE_WB;
                tone.modeIndex = 0;
                if (tone.whiteBalanceProgram == null) {
                    tone.whiteBalanceProgram = new SingleTextureFilter();
                }
                if (tone.maskProgram == null) {
                    tone.maskProgram = new TwoInputFilter();
                }
                if (tone.lutProgram == null) {
                    tone.lutProgram = new ThreeInputStrengthFilter();
                }
                if (tone.skinProgram == null) {
                    tone.skinProgram = new DualTextureFilter();
                }
                if (tone.mergeProgram == null) {
                    tone.mergeProgram = new SkinStrengthFilter();
                }
                if (tone.toneProgram == null) {
                    (tone.toneProgram = new BlurPipeline()).setScale(8.0f);
                }
                // Lookup textures are loaded once; -1 marks a texture that is not loaded yet
                if (tone.textureIds[0] == -1) {
                    // The bitmap is recycled as soon as it has been uploaded. If the asset cannot
                    // be read, the slot stays -1, and this block is never entered again because
                    // whiteBalanceFilter is no longer null.
                    Bitmap imageFromAsset = EncryptShaderUtil.instance.getImageFromAsset("shader/cold_white.jpg");
                    if (imageFromAsset != null) {
                        tone.textureIds[0] = GlUtils.loadTexture(imageFromAsset);
                        imageFromAsset.recycle();
                    }
                }
                if (tone.textureIds[1] == -1) {
                    Bitmap imageFromAsset = EncryptShaderUtil.instance.getImageFromAsset("shader/black_golden.jpg");
                    if (imageFromAsset != null) {
                        tone.textureIds[1] = GlUtils.loadTexture(imageFromAsset);
                        imageFromAsset.recycle();
                    }
                }
            }
        }

        // Strength is refreshed on every frame whenever the filter exists, including frames where
        // its feature index is off.
        if (null != whiteBalanceFilter) {
            whiteBalanceFilter.strength = whiteBalanceT;
        }

        // Eases the light level with 1-(1-x)^3. For example, 0.5 becomes 0.875 and 1 stays 1. The
        // three light filters below each take a different sub-range of this value.
        float lightFactor = (float) (1 - Math.pow(1 - beautyParams.lightLevel, 3));
        // The exposure, saturation and contrast objects are created together. The light chain
        // further down dereferences all three whenever lightLevel is above zero.
        if (beautyParams.isEnabled(13)) {
            if (exposureFilter == null) {
                exposureFilter = new ExposureGammaFilter();
            }
            if (contrastFilter == null) {
                contrastFilter = new SaturationFilter();
            }
            if (saturationFilter == null) {
                saturationFilter = new ContrastFilter();
            }
        }
        if (exposureFilter != null) {
            float exposureInputFactor = FaceUtils.lerpFloatReversed(lightFactor, 0.0f, 0.5f);
            // Flips the lerp result around 0.5, so that a larger result gives a smaller input to
            // the gamma mapping below.
            exposureInputFactor = 0.5f - exposureInputFactor;
            exposureInputFactor *= 100;
            exposureInputFactor /= 100.0;
            float exposureOutputFactor = exposureInputFactor;
            // Piecewise-linear gamma around 1. An input of 0 gives 1-0.5*2*0.19 = 0.81, 0.5 gives
            // 1, and 1 gives 1+0.5*2*0.28 = 1.28. An input of 0.25 gives 1-0.25*0.38 = 0.905.
            if (exposureInputFactor < 0.5) {
                float t = 0.5f - exposureInputFactor;
                exposureOutputFactor = 1 - t * 2 * (1f - 0.81f);
            } else if (exposureInputFactor > 0.5) {
                float t = exposureInputFactor - 0.5f;
                exposureOutputFactor = 1 + t * 2 * (1.28f - 1f);
            } else {
                exposureOutputFactor = 1f;
            }
            exposureFilter.gamma = exposureOutputFactor;
        }

        if (null != contrastFilter) {
            // Scales the upper half of the light range to a factor and then multiplies it by 100
            // and 0.02. For example, a lerp result of 0.5 gives 0.5*100*0.02 = 1.0, assigned to
            // this SaturationFilter's saturation field.
            float contrastFactor = FaceUtils.lerpFloatReversed(lightFactor, 0.5f, 1.0f);
            contrastFactor *= 100;
            contrastFilter.saturation = (float) (contrastFactor * 0.019999999552965164 + 0.0);
        }

        if (null != saturationFilter) {
            // A second lerp over 20..80 feeds s*2/100-1. For example, 50 gives 0, 80 gives 0.6 and
            // 20 gives -0.6, assigned to this ContrastFilter's contrast field.
            float saturationFactor = FaceUtils.lerpFloatReversed(lightFactor, 0.5f, 1.0f);
            saturationFactor = FaceUtils.lerpFloatReversed(saturationFactor, 20, 80);
            saturationFilter.contrast = (float) (saturationFactor * 2.0 / 100.0 - 1.0);
        }
        // Face-local effects run first, so that white balance and light act on the whole frame,
        // including the retouched face area.
        texture = drawFace(texture);

        // White balance
        if (beautyParams.isEnabled(14)) {
            SkinToneResources tone = whiteBalanceFilter;
            int width = texture.width;
            int height = texture.height;
            // This retain is paired with the release after the branches. In the pass-through
            // branch temp is the same texture, so its count ends where it started. The other
            // branches also release the input themselves, which consumes the caller's reference.
            texture.retain();
            int ordinal = tone.whiteBalanceMode.ordinal();
            GLTexture temp;
            // Ordinals 0 and 1 take the lookup-table path, ordinal 2 takes one of two skin-tone
            // paths chosen by modeIndex, and any other mode leaves the image unchanged.
            if (ordinal != 0 && ordinal != 1) {
                if (ordinal != 2) {
                    temp = texture;
                } else if (tone.modeIndex == 0) {
                    // The input is shifted by skinToneProgram using rgbGain[0], and mergeProgram
                    // then blends it with the input by the white-balance strength. The
                    // intermediate texture is freed once the merge has been drawn.
                    GLTexture shiftedTexture = RenderTargetPool.getInstance().createTexture(width, height);
                    RenderTargetPool.getInstance().attachTexture(shiftedTexture);
                    tone.skinToneProgram.intensity = tone.rgbGain[0];
                    tone.skinToneProgram.softness = 0.0f;
                    tone.skinToneProgram.draw(texture.textureId, 0);
                    RenderTargetPool.getInstance().unbindFramebuffer();
                    temp = RenderTargetPool.getInstance().createTexture(width, height);
                    RenderTargetPool.getInstance().attachTexture(temp);
                    tone.mergeProgram.skinStrength = tone.strength;
                    tone.mergeProgram.draw(texture.textureId, shiftedTexture.textureId);
                    RenderTargetPool.getInstance().unbindFramebuffer();
                    shiftedTexture.release();
                    texture.release();
                } else {
                    // Longer chain: a smoothing pass, then a region pass, a blur at the scale set
                    // at creation, a colour curve with the rgbGain coefficients against that
                    // blurred region, and finally the strength-weighted merge. Each intermediate
                    // texture is released as soon as the next one has been drawn.
                    GLTexture skinTexture = RenderTargetPool.getInstance().createTexture(width, height);
                    RenderTargetPool.getInstance().attachTexture(skinTexture);
                    tone.smoothProgram.draw(texture.textureId);
                    RenderTargetPool.getInstance().unbindFramebuffer();
                    GLTexture regionTexture = RenderTargetPool.getInstance().createTexture(width, height);
                    RenderTargetPool.getInstance().attachTexture(regionTexture);
                    tone.skinProgram.draw(skinTexture.textureId, 0);
                    RenderTargetPool.getInstance().unbindFramebuffer();
                    skinTexture.release();
                    GLTexture blurredTexture = tone.toneProgram.blur(regionTexture, width, height);
                    regionTexture.release();
                    GLTexture curvedTexture = RenderTargetPool.getInstance().createTexture(width, height);
                    RenderTargetPool.getInstance().attachTexture(curvedTexture);
                    tone.colorProgram.coefficients = tone.rgbGain;
                    tone.colorProgram.draw(texture.textureId, blurredTexture.textureId);
                    RenderTargetPool.getInstance().unbindFramebuffer();
                    blurredTexture.release();
                    temp = RenderTargetPool.getInstance().createTexture(width, height);
                    RenderTargetPool.getInstance().attachTexture(temp);
                    tone.mergeProgram.skinStrength = tone.strength;
                    tone.mergeProgram.draw(texture.textureId, curvedTexture.textureId);
                    RenderTargetPool.getInstance().unbindFramebuffer();
                    curvedTexture.release();
                    texture.release();
                }
            } else {
                // maskTexture first holds a whole-frame pass whose program depends on the
                // strength's side of 0.5. With MODE_SKIN_WB it is narrowed to a region pass, and
                // with modeIndex 1 it is blurred before it weights the lookup.
                GLTexture maskTexture = RenderTargetPool.getInstance().createTexture(width, height);
                RenderTargetPool.getInstance().attachTexture(maskTexture);
                // Strength above 0.5 means the level was positive, so the warm/cool direction
                // picks both the program here and the lookup texture index below.
                if (tone.strength > 0.5) {
                    tone.whiteBalanceProgram.draw(texture.textureId);
                } else {
                    tone.maskProgram.draw(texture.textureId);
                }
                RenderTargetPool.getInstance().unbindFramebuffer();
                texture.release();
                if (tone.whiteBalanceMode == SkinToneResources.WhiteBalanceMode.MODE_SKIN_WB) {
                    GLTexture regionTexture = RenderTargetPool.getInstance().createTexture(width, height);
                    RenderTargetPool.getInstance().attachTexture(regionTexture);
                    tone.skinProgram.draw(maskTexture.textureId, 0);
                    RenderTargetPool.getInstance().unbindFramebuffer();
                    maskTexture.release();
                    maskTexture = regionTexture;
                }
                if (tone.modeIndex == 1) {
                    GLTexture blurredTexture = tone.toneProgram.blur(maskTexture, width, height);
                    maskTexture.release();
                    maskTexture = blurredTexture;
                }
                temp = RenderTargetPool.getInstance().createTexture(width, height);
                RenderTargetPool.getInstance().attachTexture(temp);
                // Lookup texture 0 is used for strength above 0.5 and texture 1 otherwise. The
                // intensity |4s-2| is 0 at neutral and reaches 2 at either end; for example,
                // 0.9375 gives 1.75.
                int lutTexture = tone.textureIds[tone.strength > 0.5 ? 0 : 1];
                tone.lutProgram.draw(texture.textureId, lutTexture, maskTexture.textureId, Math.abs(tone.strength * 4.0f - 2.0f));
                RenderTargetPool.getInstance().unbindFramebuffer();
                maskTexture.release();
            }
            // Balances the retain taken before the branch, and temp becomes the frame passed on to
            // the light chain.
            texture.release();
            texture = temp;
        }

        GLTexture exposureTexture;
        // Three chained passes, each freeing its input once drawn: exposureFilter, then
        // contrastFilter, then saturationFilter. The result replaces texture.
        if (beautyParams.lightLevel > 0) {
            exposureTexture = RenderTargetPool.getInstance().createTexture(texture.width, texture.height);
            RenderTargetPool.getInstance().attachTexture(exposureTexture);
            exposureFilter.render(texture.textureId);
            RenderTargetPool.getInstance().unbindFramebuffer();
            texture.release();

            GLTexture contrastTexture = RenderTargetPool.getInstance().createTexture(exposureTexture.width, exposureTexture.height);
            RenderTargetPool.getInstance().attachTexture(contrastTexture);
            contrastFilter.render(exposureTexture.textureId);
            RenderTargetPool.getInstance().unbindFramebuffer();
            exposureTexture.release();

            GLTexture saturationTexture = RenderTargetPool.getInstance().createTexture(contrastTexture.width, contrastTexture.height);
            RenderTargetPool.getInstance().attachTexture(saturationTexture);
            saturationFilter.render(contrastTexture.textureId);
            RenderTargetPool.getInstance().unbindFramebuffer();
            contrastTexture.release();
            texture = saturationTexture;
        }
        return texture;
    }

    /**
     * Returns either the input texture with the face area redrawn in place, or a new texture. The
     * input reference is consumed in the second case. Every effect checks its own level and runs
     * in a fixed order, each taking the previous output.
     */
    public final GLTexture drawFace(GLTexture texture) {
        GLTexture faceTexture = texture;
        PTFaceArr face = FaceUtils.faceInfo;
        // Same no-face check as applyBeauty, because drawFace is public and can be called on its
        // own.
        if (face == null || face.faceCount == 0) {
            return texture;
        }
        final BeautyParams beautyParams = this.beautyParams;
        // When every level is zero and white balance is within 1e-6 of zero, no mesh is built and
        // the frame passes through.
        boolean hasBeauty = beautyParams.skinLevel > 0f || beautyParams.blurLevel > 0f || beautyParams.teethLevel > 0f
                || beautyParams.eyeBagLevel > 0f || beautyParams.nasolabialLevel > 0f || beautyParams.contourLevel > 0f
                || beautyParams.highlightLevel > 0f || beautyParams.eyeBrightenLevel > 0f || beautyParams.eyeEnhanceLevel > 0f
                || Math.abs(beautyParams.whiteBalanceLevel - 0f) > 1E-6f;
        if (!hasBeauty) {
            return texture;
        }
        // 212 floats hold 106 x,y landmark pairs for face 0, and coords receives the face box as
        // left, top, right, bottom.
        float[] faceLandmarks = new float[212];
        float[] coords = new float[4];
        face.extractSingleFacePoints(0, faceLandmarks, coords);

        // From here on, both arrays are treated as clip-space values in [-1,1], which is what the
        // clamps below assume.
        AppUtils.toClipSpace(faceLandmarks);
        AppUtils.toClipSpace(coords);
        RectF rectF = new RectF(coords[0], coords[1], coords[2], coords[3]);

        // w receives the box height and h the box width. The padding below uses them as vertical
        // and horizontal sizes.
        float w = Math.abs(rectF.height());
        float h = Math.abs(rectF.width());
        // Pushes the box top up by 12% of its height and caps it at the frame edge.
        rectF.top = Math.min(rectF.top + w * 0.12f, 1f);

        // Pads the box by 32% of its width on each side, 40% of its height above and 20% below,
        // clamped to [-1,1]. tl ends as the upper-left corner and br as the lower-right corner in
        // y-up clip space.
        PointF tl = new PointF(Math.max(-1, rectF.left - h * 0.32f), Math.min(1, rectF.top + 0.4f * w));
        PointF br = new PointF(Math.min(1, rectF.right + h * 0.32f), Math.max(-1, rectF.bottom - w * 0.2f));

        // Snaps each corner to a whole pixel offset from the frame centre. For example, with a
        // width of 1080, x = 0.3051 gives 164.75 pixels, which becomes 164 and then 164*2/1080 =
        // 0.3037.
        tl.x = (int) (tl.x * 0.5f * texture.width) * 2f / texture.width;
        tl.y = (int) (tl.y * 0.5f * texture.height) * 2f / texture.height;
        br.x = (int) (br.x * 0.5f * texture.width) * 2f / texture.width;
        br.y = (int) (br.y * 0.5f * texture.height) * 2f / texture.height;

        float[] polygon;
        // In this branch the polygon is the padded box itself in full-frame clip space, listed
        // top-right, top-left, bottom-right, bottom-left. The landmarks keep their frame
        // coordinates.
        if (tl.y - br.y > 2 || br.x - br.x > 2) {
            polygon = new float[8];
            polygon[0] = br.x;
            polygon[1] = tl.y;
            polygon[2] = tl.x;
            polygon[3] = tl.y;
            polygon[4] = br.x;
            polygon[5] = br.y;
            polygon[6] = tl.x;
            polygon[7] = br.y;
        } else {
            // Otherwise the face is processed on a cropped texture, so points are remapped into
            // the crop's own clip space. For example, with tl.x = -0.4 and br.x = 0.6, x = 0.1
            // becomes (0.5/1.0)*2-1 = 0; br.y maps to -1 and tl.y to 1.
            for (int i = 0; i < faceLandmarks.length; i += 2) {
                faceLandmarks[i] = (faceLandmarks[i] - tl.x) / (br.x - tl.x) * 2f - 1f;
                faceLandmarks[i + 1] = (faceLandmarks[i + 1] - br.y) / (tl.y - br.y) * 2f - 1f;
            }
            for (int i = 0; i < coords.length; i += 2) {
                coords[i] = (coords[i] - tl.x) / (br.x - tl.x) * 2f - 1f;
                coords[i + 1] = (coords[i + 1] - br.y) / (tl.y - br.y) * 2f - 1f;
            }
            // A full-screen quad in the same vertex order as the box polygon, which fits the
            // cropped texture exactly.
            polygon = new float[]{1f, 1f, -1f, 1f, 1f, -1f, -1f, -1f};
        }
        // Turns each clip value into a texture coordinate with (p+1)/2, so -1 becomes 0 and 1
        // becomes 1. Every pass receives this array together with the polygon.
        float[] cropTex = new float[polygon.length];
        for (int loop1 = 0; loop1 < cropTex.length; loop1++) {
            float t = (polygon[loop1] + 1f) / 2;
            cropTex[loop1] = t;
        }

        // This retain is undone either right after cropping or at the end of the method, so the
        // input's count is unchanged whichever path returns.
        texture.retain();
        if (tl.y - br.y <= 2 && br.x - br.x <= 2) {
            // Copies the padded box into its own texture, passing the y bounds negated and
            // swapped. faceTexture then has the crop's size, and every later pass works at that
            // size.
            faceTexture = contourFilter.renderToFrame(texture.textureId, texture.width, texture.height, new float[]{tl.x, -br.y, br.x, -tl.y});
            texture.release();
        }
        // Logs the crop box and the cropped texture's size as fractions of the frame, at error
        // level on every frame.
        Log.e("TAG", "drawFace: rect ratio    w: " + (br.x * 0.5f - tl.x * 0.5f) + " ratio h: " + (tl.y * 0.5f - br.y * 0.5f));
        Log.e("TAG", "drawFace: texture ratio w: " + (float) faceTexture.width / (float) texture.width + " ratio h: " + (float) faceTexture.height / (float) texture.height);
        //调整点
        final float cW = faceTexture.width;
        final float cH = faceTexture.height;
        // A copy is taken because faceLandmarks must keep its clip values for the teeth, eye-bag
        // and eye-brighten steps. This copy moves to [0,1] with y flipped downward: y = 1 gives 0
        // and y = -1 gives 1.
        final float[] cPoints_relative = Arrays.copyOf(faceLandmarks, faceLandmarks.length);

        for (int i = 0; i < cPoints_relative.length / 2; i++) {
            cPoints_relative[2 * i] = (cPoints_relative[2 * i] + 1f) / 2;
            cPoints_relative[2 * i + 1] = (1f - cPoints_relative[2 * i + 1]) / 2;
        }
        PointF[] cGlyphCornerF = new PointF[cPoints_relative.length / 2];
        for (int i = 0; i < cGlyphCornerF.length; i++) {
            cGlyphCornerF[i] = new PointF(cPoints_relative[2 * i], cPoints_relative[2 * i + 1]);
        }

        // The sentinels start inverted, so the first point sets all four bounds. The extents are
        // in pixels of the face texture.
        float minX = cW, maxX = 0;
        float minY = cH, maxY = 0;
        for (int i = 0; i < cGlyphCornerF.length; i++) {
            minX = Math.min(minX, cGlyphCornerF[i].x * cW);
            maxX = Math.max(maxX, cGlyphCornerF[i].x * cW);
            minY = Math.min(minY, cGlyphCornerF[i].y * cH);
            maxY = Math.max(maxY, cGlyphCornerF[i].y * cH);
        }
        // The returned head points are pixel coordinates. Each one widens the pixel bounds before
        // it is divided by cW and cH to match the landmark units.
        float[] headPoints = FaceUtils.buildContourPoints(cPoints_relative, (int) cW, (int) cH, 5, 1, 1, 0);
        for (int i = 0; i < headPoints.length / 2; i++) {
            minX = Math.min(minX, headPoints[2 * i]);
            maxX = Math.max(maxX, headPoints[2 * i]);
            minY = Math.min(minY, headPoints[2 * i + 1]);
            maxY = Math.max(maxY, headPoints[2 * i + 1]);

            headPoints[2 * i] = headPoints[2 * i] / cW;
            headPoints[2 * i + 1] = headPoints[2 * i + 1] / cH;
        }

        // Grows the combined bounds by 22% of their span on each side and clamps them to the
        // texture. For example, landmarks spanning x 200..600 give an offset of 88, so the range
        // becomes 112..688.
        float ratio = 0.22f;
        float hOffset = Math.abs(maxX - minX) * ratio;
        float vOffset = Math.abs(maxY - minY) * ratio;

        float minX2 = Math.max(minX - hOffset, 0.0f);
        float minY2 = Math.max(minY - vOffset, 0.0f);
        float maxX2 = Math.min(maxX + hOffset, cW);
        float maxY2 = Math.min(maxY + vOffset, cH);
        PointF headCenter = new PointF((minX2 + maxX2) / 2, (minY2 + maxY2) / 2);
        // Head tilt as the angle, in pixel space, of the line from landmark 0 to landmark 32.
        // Pixel deltas of (400,0) give 0, and (400,40) give about 0.0997 radians.
        double angle = Math.atan2((cPoints_relative[32 * 2 + 1] - cPoints_relative[0 * 2 + 1]) * cH,
                (cPoints_relative[32 * 2] - cPoints_relative[0 * 2]) * cW);
        // The four corners of the padded box are rotated about its centre by the tilt, so the
        // outer frame of the mesh follows the head.
        PointF minA = new PointF(minX2, minY2);
        PointF maxA = new PointF(maxX2, minY2);
        PointF minB = new PointF(minX2, maxY2);
        PointF maxB = new PointF(maxX2, maxY2);
        PointF a01 = FaceUtils.rotatePointAround(minA, headCenter, (float) angle);
        PointF a02 = FaceUtils.rotatePointAround(maxA, headCenter, (float) angle);
        PointF b01 = FaceUtils.rotatePointAround(minB, headCenter, (float) angle);
        PointF b02 = FaceUtils.rotatePointAround(maxB, headCenter, (float) angle);

        List<PointF> contourPoints = new ArrayList<>(8);
        contourPoints.add(new PointF(a01.x / cW, a01.y / cH));
        contourPoints.add(new PointF(a02.x / cW, a02.y / cH));
        contourPoints.add(new PointF(b01.x / cW, b01.y / cH));
        contourPoints.add(new PointF(b02.x / cW, b02.y / cH));

        // The order is fixed: 106 landmarks, then the head points, then the four rotated corners.
        // These coordinates are paired with GlyphData.outlinePoints and outlineIndices, so
        // inserting or reordering points shifts every later index.
        List<Vector2D> currentConPoints = new ArrayList<>(cGlyphCornerF.length + headPoints.length / 2 + contourPoints.size());
        for (int i = 0; i < cGlyphCornerF.length; i++) {
            currentConPoints.add(new Vector2D(cGlyphCornerF[i].x, cGlyphCornerF[i].y));
        }
        for (int i = 0; i < headPoints.length / 2; i++) {
            currentConPoints.add(new Vector2D(headPoints[2 * i], headPoints[2 * i + 1]));
        }
        for (int i = 0; i < contourPoints.size(); i++) {
            currentConPoints.add(new Vector2D(contourPoints.get(i).x, contourPoints.get(i).y));
        }
        float[] points = new float[2 * currentConPoints.size()];
        int idx = 0;
        for (int i = 0; i < currentConPoints.size(); i++) {
            Vector2D cPoints = currentConPoints.get(i);
            // Maps each [0,1] point to [-1,1] with -1+2v. The y axis is not flipped back, so it
            // keeps the downward orientation from the copy above.
            float z = (float) (-1.0 + cPoints.x * 2.0);
            float w1 = (float) (-1.0 + cPoints.y * 2.0);
            points[idx++] = z;
            points[idx++] = w1;
        }

        // Maps the face box from clip space to pixels of the face texture. The top and bottom are
        // then ordered, so the RectF has a non-negative height.
        float left = 0.5f * coords[0] + 0.5f;
        float top = 0.5f * coords[1] + 0.5f;
        float right = 0.5f * coords[2] + 0.5f;
        float bottom = 0.5f * coords[3] + 0.5f;

        float l = left * cW;
        float l1 = top * cH;
        float r = right * cW;
        float b = bottom * cH;
        if (l1 > b) {
            float t = b;
            b = l1;
            l1 = t;
        }
        RectF bounds = new RectF(l, l1, r, b);
        // The box size as a fraction of the texture. For example, a 300-pixel box on a 600-pixel
        // texture gives 0.5.
        float scaleW = bounds.width() / cW;
        float scaleH = bounds.height() / cH;
        final GlyphData.GlyphMesh mesh = new GlyphData.GlyphMesh();
        mesh.texCoords = points;
        mesh.vertices = GlyphData.outlinePoints;
        mesh.indices = GlyphData.outlineIndices;

        mesh.bounds = bounds;
        mesh.scaleX = scaleW;
        mesh.scaleY = scaleH;

        // The computed mesh points go in as vertex positions and the fixed outline as the second
        // coordinate set. The later passes that borrow faceWarpFilter draw their masks through
        // this mesh.
        faceWarpFilter.setVertices(mesh.texCoords);
        faceWarpFilter.setTexCoords2(mesh.vertices);
        faceWarpFilter.setIndices(mesh.indices);
        //每个功能接口
        GLTexture output = faceTexture;
        // Runs only when the mouth is open enough. The ratio is compared with 0.015; for example,
        // a distance of 0.01 against a diagonal of 1.0 gives 0.01, so the step leaves output
        // unchanged.
        if (beautyParams.teethLevel > 0) {
            GLTexture tempTexture;
            // Distance between landmarks 98 and 102 relative to the face box diagonal
            float boxX = coords[0] - coords[2];
            float boxY = coords[1] - coords[3];
            float faceDiagonal = (float) Math.sqrt(boxY * boxY + boxX * boxX);
            float mouthX = faceLandmarks[196] - faceLandmarks[204];
            float mouthY = faceLandmarks[197] - faceLandmarks[205];
            float teethRatio = (float) Math.sqrt(mouthY * mouthY + mouthX * mouthX) / faceDiagonal;
            if (teethRatio > 0.015f) {
                smoothFilter.lookupProgram.setVertexCoords(polygon, cropTex);
                // Teeth strength is capped at 80% of the level. For example, a level of 0.5 gives
                // 0.4.
                float strength = beautyParams.teethLevel * 0.8f;

                smoothFilter.faceMaskProgram = faceWarpFilter;
                smoothFilter.teethStrength = strength;

                // Three passes: a teeth mask drawn through the face mesh with a y-flip matrix, a
                // lookup of the whole image, and a merge that applies the lookup only where the
                // mask allows, weighted by strength.
                GLTexture teethMaskTexture = RenderTargetPool.getInstance().createTexture(output.width, output.height);
                RenderTargetPool.getInstance().attachTexture(teethMaskTexture);
                smoothFilter.faceMaskProgram.drawMask(smoothFilter.teethMaskTexture, GlUtils2.flipYMatrixGl);
                RenderTargetPool.getInstance().unbindFramebuffer();

                GLTexture faceTextureTexture = RenderTargetPool.getInstance().createTexture(output.width, output.height);
                RenderTargetPool.getInstance().attachTexture(faceTextureTexture);
                smoothFilter.lookupProgram.drawLookup(output.textureId, smoothFilter.teethLutTexture, 1.0f, 0.0f);
                RenderTargetPool.getInstance().unbindFramebuffer();

                tempTexture = RenderTargetPool.getInstance().createTexture(output.width, output.height);
                RenderTargetPool.getInstance().attachTexture(tempTexture);
                smoothFilter.mergeProgram.drawMerge(output.textureId, faceTextureTexture.textureId, teethMaskTexture.textureId, smoothFilter.teethStrength, false);
                RenderTargetPool.getInstance().unbindFramebuffer();

                // The two intermediate textures and the previous output are freed, so only the
                // merged texture survives.
                faceTextureTexture.release();
                teethMaskTexture.release();
                output.release();

            } else {
                tempTexture = output;
            }
            output = tempTexture;
        }

        if (beautyParams.eyeBagLevel > 0) {
            // The eye-bag buffers are refilled with the polygon and texture coordinates, and the
            // position is reset to 0 so that GL reads from the start. Casting to Buffer keeps the
            // call on the base-class position method.
            EyeBagRenderer eyeBag = faceSlimFilter;
            ((Buffer) eyeBag.leftEyeBuffer.put(polygon)).position(0);
            ((Buffer) eyeBag.rightEyeBuffer.put(cropTex)).position(0);
            DirectionalBlurFilter eyeBlur = eyeBag.blurFilter;
            eyeBlur.vertexCoords = eyeBag.leftEyeBuffer;
            eyeBlur.textureCoords = eyeBag.rightEyeBuffer;
            eyeBag.leftEyeBagFilter.setVertexCoords(polygon, cropTex);
            eyeBag.rightEyeBagFilter.setVertexCoords(polygon, cropTex);
            eyeBag.faceMaskProgram = faceWarpFilter;
            eyeBag.eyeBagStrength = beautyParams.eyeBagLevel;
            // Half the face box size in clip units. It scales the texel size given to the detail
            // pass below.
            float width = Math.abs(rectF.width()) * 0.5f;
            float height = Math.abs(rectF.height()) * 0.5f;
            float[] eyeRadius = {width, height};

            // Blur a downscaled copy vertically, then horizontally
            int scaledWidth = (int) (output.width * 0.6f);
            // The blur runs at 60% size to save work. For example, 1080x1920 becomes 648x1152,
            // with a vertical step of 1.5/1152 and then a horizontal step of 1.5/648.
            int scaledHeight = (int) (output.height * 0.6f);
            GLTexture verticalBlur = RenderTargetPool.getInstance().createTexture(scaledWidth, scaledHeight);
            GLTexture horizontalBlur = RenderTargetPool.getInstance().createTexture(scaledWidth, scaledHeight);
            RenderTargetPool.getInstance().attachTexture(verticalBlur);
            eyeBlur.texelWidthOffset = 0.0f;
            eyeBlur.texelHeightOffset = 1.5f / scaledHeight;
            eyeBlur.blur(output, verticalBlur);
            RenderTargetPool.getInstance().unbindFramebuffer();
            RenderTargetPool.getInstance().attachTexture(horizontalBlur);
            eyeBlur.texelWidthOffset = 1.5f / scaledWidth;
            eyeBlur.texelHeightOffset = 0.0f;
            eyeBlur.blur(verticalBlur, horizontalBlur);
            RenderTargetPool.getInstance().unbindFramebuffer();
            verticalBlur.release();

            // The detail pass combines the full-size output with the downscaled blur and frees the
            // blur once it has been drawn.
            GLTexture detailTexture = RenderTargetPool.getInstance().createTexture(output.width, output.height);
            RenderTargetPool.getInstance().attachTexture(detailTexture);
            EyeBagFilter detailFilter = eyeBag.leftEyeBagFilter;
            detailFilter.imageSize[0] = output.width;
            detailFilter.imageSize[1] = output.height;
            detailFilter.texelSize[0] = eyeRadius[0] * 0.05f;
            detailFilter.texelSize[1] = eyeRadius[1] * 0.05f;
            detailFilter.inputTextureId = output.textureId;
            detailFilter.inputTextureId2 = horizontalBlur.textureId;
            detailFilter.draw();
            RenderTargetPool.getInstance().unbindFramebuffer();
            horizontalBlur.release();

            float texWidth = output.width;
            float texHeight = output.height;
            // Landmarks 74 and 77 set the two centres, and their distances to 73 and 76 set the
            // radii. Both radii are halved and scaled by the texture height, while x is scaled by
            // the width.
            PointF leftEye = eyeBag.getLandmarkPoint(faceLandmarks, 74);
            PointF rightEye = eyeBag.getLandmarkPoint(faceLandmarks, 77);
            float leftRadius = FaceUtils.distance(leftEye, eyeBag.getLandmarkPoint(faceLandmarks, 73));
            float rightRadius = FaceUtils.distance(rightEye, eyeBag.getLandmarkPoint(faceLandmarks, 76));
            eyeBag.leftEyeLandmarks = new float[]{leftEye.x * texWidth, leftEye.y * texHeight};
            eyeBag.rightEyeLandmarks = new float[]{rightEye.x * texWidth, rightEye.y * texHeight};
            eyeBag.eyeRadii = new float[]{(float) (leftRadius * 0.5) * texHeight, (float) (rightRadius * 0.5) * texHeight};
            EyeBagFilter eyeBagFilter = eyeBag.rightEyeBagFilter;
            eyeBagFilter.imageSize[0] = output.width;
            eyeBagFilter.imageSize[1] = output.height;
            eyeBagFilter.leftEye = eyeBag.leftEyeLandmarks;
            eyeBagFilter.rightEye = eyeBag.rightEyeLandmarks;
            eyeBagFilter.eyeRadii = eyeBag.eyeRadii;
            // Three identical passes, ping-ponging between textures, each feeding the previous
            // result back in and freeing it.
            for (int i = 0; i < 3; i++) {
                GLTexture nextTexture = RenderTargetPool.getInstance().createTexture(output.width, output.height);
                RenderTargetPool.getInstance().attachTexture(nextTexture);
                eyeBagFilter.inputTextureId = detailTexture.textureId;
                eyeBagFilter.draw();
                RenderTargetPool.getInstance().unbindFramebuffer();
                detailTexture.release();
                detailTexture = nextTexture;
            }

            // A mask from the face mesh limits the merge, which blends the processed result over
            // output by eyeBagStrength.
            GLTexture maskTexture = RenderTargetPool.getInstance().createTexture(output.width, output.height);
            RenderTargetPool.getInstance().attachTexture(maskTexture);
            eyeBag.faceMaskProgram.drawMask(eyeBag.eyeBagMaskTextureId, GlUtils2.flipYMatrixGl);
            RenderTargetPool.getInstance().unbindFramebuffer();

            GLTexture temTexture = RenderTargetPool.getInstance().createTexture(output.width, output.height);
            RenderTargetPool.getInstance().attachTexture(temTexture);
            eyeBag.maskRenderer.drawMerge(output.textureId, detailTexture.textureId, maskTexture.textureId, eyeBag.eyeBagStrength, false);
            RenderTargetPool.getInstance().unbindFramebuffer();
            detailTexture.release();
            maskTexture.release();
            output.release();
            output = temTexture;
        }

        if (beautyParams.nasolabialLevel > 0) {
            enlargeFilter.setVertexCoords(polygon, cropTex);
            enlargeFilter.maskProgram = faceWarpFilter;
            enlargeFilter.strength = beautyParams.nasolabialLevel;
            // Output is swapped for the returned texture without a release here, unlike the teeth
            // and eye-bag steps.
            GLTexture temp = enlargeFilter.applyNasolabial(output);
            output = temp;
        }

        // The eye-brighten pass receives the clip-space landmarks directly and does not borrow
        // faceWarpFilter.
        if (beautyParams.eyeBrightenLevel > 0) {
            faceSharpenFilter.setVertexCoords(polygon, cropTex);
            faceSharpenFilter.brightenLevel = beautyParams.eyeBrightenLevel;
            GLTexture temp = faceSharpenFilter.applyEyeBrighten(output, faceLandmarks);
            output = temp;
        }

        if (beautyParams.eyeEnhanceLevel > 0) {
            eyeFilter.blurProgram.setVertexCoords(polygon, cropTex);
            eyeFilter.maskProgram = faceWarpFilter;
            eyeFilter.strength = beautyParams.eyeEnhanceLevel;

            // The mask is drawn first, then a full-size two-pass blur with a 2-pixel step. For
            // example, a height of 1920 gives a step of 2/1920.
            GLTexture maskTexture = RenderTargetPool.getInstance().createTexture(output.width, output.height);
            RenderTargetPool.getInstance().attachTexture(maskTexture);
            eyeFilter.maskProgram.drawMask(eyeFilter.maskTexture, GlUtils2.flipYMatrixGl);
            RenderTargetPool.getInstance().unbindFramebuffer();

            // Blur vertically, then horizontally
            int width = output.width;
            int height = output.height;
            GLTexture verticalBlur = RenderTargetPool.getInstance().createTexture(width, height);
            GLTexture horizontalBlur = RenderTargetPool.getInstance().createTexture(width, height);
            RenderTargetPool.getInstance().attachTexture(verticalBlur);
            eyeFilter.blurProgram.drawBlur(output.textureId, 0.0f, 2.0f / height);
            RenderTargetPool.getInstance().unbindFramebuffer();
            RenderTargetPool.getInstance().attachTexture(horizontalBlur);
            eyeFilter.blurProgram.drawBlur(verticalBlur.textureId, 2.0f / width, 0.0f);
            RenderTargetPool.getInstance().unbindFramebuffer();
            verticalBlur.release();

            // The brightness pass combines the sharp and blurred images through the pool's shared
            // vertex and texture-coordinate buffers. The merge that follows applies it inside the
            // mask at eyeFilter strength.
            GLTexture detailTexture = RenderTargetPool.getInstance().createTexture(output.width, output.height);
            RenderTargetPool.getInstance().attachTexture(detailTexture);
            eyeFilter.brightnessFilter.render(output.textureId, horizontalBlur.textureId, RenderTargetPool.vertexBuffer, RenderTargetPool.texCoordBuffer);
            RenderTargetPool.getInstance().unbindFramebuffer();
            horizontalBlur.release();

            GLTexture temp = RenderTargetPool.getInstance().createTexture(output.width, output.height);
            RenderTargetPool.getInstance().attachTexture(temp);
            eyeFilter.mergeProgram.drawMerge(output.textureId, detailTexture.textureId, maskTexture.textureId, eyeFilter.strength, false);
            RenderTargetPool.getInstance().unbindFramebuffer();
            detailTexture.release();
            maskTexture.release();
            output.release();
            output = temp;
        }

        // All four sub-programs and the copy program receive the same polygon and texture
        // coordinates, so they draw over the same area. The face box bounds limit the smoothing.
        if (beautyParams.skinLevel > 0) {
            SkinSmoothingPasses passes = skinFilter.passes;
            ((Buffer) passes.vertexBuffer.put(polygon)).position(0);
            ((Buffer) passes.texCoordBuffer.put(cropTex)).position(0);
            DirectionalBlurFilter passBlur = passes.blurFilter;
            passBlur.vertexCoords = passes.vertexBuffer;
            passBlur.textureCoords = passes.texCoordBuffer;
            passes.maskedBlurFilter.setVertexCoords(polygon, cropTex);
            passes.detailFilter.setVertexCoords(polygon, cropTex);
            GlProgram copyProgram = passes.copyProgram;
            copyProgram.positionBuffer = passes.vertexBuffer;
            copyProgram.texCoordBuffer = passes.texCoordBuffer;
            passes.blendFilter.setVertexCoords(polygon, cropTex);
            skinFilter.faceMask = faceWarpFilter;
            skinFilter.faceRect = mesh.bounds;
            skinFilter.strength = beautyParams.skinLevel;
            GLTexture temp = skinFilter.apply(output);
            output = temp;
        }

        // A second mesh copies the first, but with the alternate outline points, so the original
        // mesh stays unchanged. Both meshes go to the smoothing call, and output is freed after it
        // returns.
        if (beautyParams.blurLevel > 0) {
            final GlyphData.GlyphMesh mesh2 = new GlyphData.GlyphMesh();
            mesh2.texCoords = mesh.texCoords.clone();
            mesh2.vertices = GlyphData.outlineAltPoints;
            mesh2.indices = GlyphData.outlineIndices;
            mesh2.bounds = new RectF(mesh.bounds);
            mesh2.scaleX = mesh.scaleX;
            mesh2.scaleY = mesh.scaleY;

            blurFilter.blendProgram.setVertexCoords(polygon, cropTex);
            blurFilter.faceMaskProgram = faceWarpFilter;
            blurFilter.smoothStrength = beautyParams.blurLevel;
            GLTexture temp = blurFilter.applySkinSmooth(output, mesh, mesh2);
            output.release();
            output = temp;
        }

        // Highlight and contour share a single masked pass, which receives both levels at once.
        if (beautyParams.contourLevel > 0 || beautyParams.highlightLevel > 0) {
            faceTextureFilter.updateMatrices(polygon, cropTex);
            faceTextureFilter.faceMaskProgram = faceWarpFilter;
            GLTexture temp = faceTextureFilter.applyMask(output, beautyParams.highlightLevel, beautyParams.contourLevel);
            output = temp;
        }

        // On the cropped path, the processed crop is drawn back into the input texture at the
        // padded box, the crop is freed, and the input itself is returned.
        if (!(tl.y - br.y > 2) && !(br.x - br.x > 2)) {
            // Draw the processed face region back onto the input texture
            RenderTargetPool.getInstance().attachTexture(texture);
            // The corner quad in top-left, top-right, bottom-left, bottom-right order, covering
            // the same area the crop was taken from.
            float[] quad = new float[]{tl.x, tl.y, br.x, tl.y, tl.x, br.y, br.x, br.y};
            lutFilter.updatePosition(quad);
            GLES20.glUseProgram(lutFilter.programId);
            lutFilter.bindTexture("inputImageTexture", output.textureId, 0);
            lutFilter.drawWithOptions(false, true);
            RenderTargetPool.getInstance().unbindFramebuffer();
            output.release();
            return texture;
        }

        // When any pass produced a new texture, it is merged with the input into a fresh target.
        // The input's count is then dropped, balancing the retain made earlier.
        if (!output.equals(texture)) {
            GLTexture glTexture = RenderTargetPool.getInstance().createTexture(output.width, output.height);
            RenderTargetPool.getInstance().attachTexture(glTexture);
            edgeFilter.flipped = false;
            edgeFilter.drawMerge(texture.textureId, output.textureId, null, null);
            RenderTargetPool.getInstance().unbindFramebuffer();
            output.release();
            output = glTexture;
        }
        texture.release();
        return output;
    }

    /**
     * Frees only the filters that were created.
     */
    public void release() {
        // Fields are not reset to null here, so the lazy null checks in applyBeauty will not
        // rebuild these objects after a release.
        Optional.ofNullable(faceWarpFilter).ifPresent(GlProgram::release);
        Optional.ofNullable(smoothFilter).ifPresent(TeethFilter::release);
        Optional.ofNullable(faceSlimFilter).ifPresent(EyeBagRenderer::release);
        Optional.ofNullable(enlargeFilter).ifPresent(NasolabialFilter::release);
        Optional.ofNullable(faceSharpenFilter).ifPresent(EyeBrightenFilter::release);
        Optional.ofNullable(eyeFilter).ifPresent(FaceMaskRenderer::release);
        Optional.ofNullable(blurFilter).ifPresent(SkinSmoothFilter::release);
        Optional.ofNullable(skinFilter).ifPresent(blurRadius::release);
        Optional.ofNullable(faceTextureFilter).ifPresent(FaceMaskPipeline::release);
        Optional.ofNullable(edgeFilter).ifPresent(TextureMergeProgram::release);
        Optional.ofNullable(whiteBalanceFilter).ifPresent(SkinToneResources::release);
        Optional.ofNullable(exposureFilter).ifPresent(GlProgram::release);
        Optional.ofNullable(contrastFilter).ifPresent(GlProgram::release);
        Optional.ofNullable(saturationFilter).ifPresent(GlProgram::release);
        Optional.ofNullable(lutFilter).ifPresent(GlProgram::release);
        Optional.ofNullable(contourFilter).ifPresent(AspectFitFilter::release);

    }
}
