/*
 * Runs each camera frame through a fixed chain of GPU stages (face detection, skin beauty, color
 * filter, cosmetics, face shape, style), then draws the result rotated for the device orientation,
 * both to the default framebuffer and to a pooled offscreen texture that is returned. The stages
 * are public fields that prepareStages creates lazily. It has to run before render or most
 * setters, since those use the stages directly. The setters turn UI values, mostly 0 to 100
 * percentages, into the normalized values each stage's state object reads on the next frame.
 */
package app.beauty.face;

import android.graphics.Bitmap;
import android.opengl.EGLContext;
import android.opengl.GLES30;
import android.opengl.Matrix;
import android.util.Log;

import com.prilaren.whatsappbeautycam.entity.Filter;
import com.prilaren.whatsappbeautycam.entity.ShapeItem;
import com.prilaren.whatsappbeautycam.entity.cosmetic.Cosmetic;
import com.prilaren.whatsappbeautycam.entity.style.Style;

import e.c.p.l.texture.GLTexture;
import app.camera.controller.GlConstants;
import app.camera.controller.RenderTargetPool;
import app.gl.filter.QuadDrawer;
import app.media.ShapeTable;
import app.render2.GlUtils2;

import java.util.List;
import java.util.Map;

public class BeautyRenderer {
    public RenderPipeline filterStage;
    public FaceBeautyPipeline beautyStage;
    public FaceTracker detector;
    public FaceRigPass cosmeticStage;
    public FaceWarpFilter shapeStage;
    public StylePipeline styleStage;

    public boolean preprocessEnabled;

    /**
     * Texture coordinates for the final quad, cloned so changes here leave the shared constant
     * array untouched.
     */
    public final float[] projectionMatrix = GlConstants.TEX_COORDS.clone();
    public EGLContext eglContext;
    public QuadDrawer faceRigPass;

    public BeautyRenderer(EGLContext context) {
        this.eglContext = context;
    }

    /**
     * Takes one retained reference on the input and returns a new pooled texture that the caller
     * owns; step5 and any preprocessing copy are released here. When preprocessing is on, the
     * screen shows the copy made before the stages, while the returned texture still holds the
     * fully processed frame.
     */
    public GLTexture render(GLTexture texture, int width, int height, int orientation) {
        texture.retain();
        GLTexture source = preprocessEnabled ? shapeStage.copyFrame(texture) : texture;
        long startTime = System.currentTimeMillis();
        detector.processFrame(texture);
        long stage1Time = System.currentTimeMillis();
        GLTexture step1 = beautyStage.applyBeauty(texture);
        long stage2Time = System.currentTimeMillis();
        GLTexture step2 = filterStage.processPipeline(step1);
        long stage3Time = System.currentTimeMillis();
        GLTexture step3 = cosmeticStage.applyFace(step2);
        long stage4Time = System.currentTimeMillis();
        GLTexture step4 = shapeStage.applyFaceEffects(step3);
        long stage5Time = System.currentTimeMillis();
        GLTexture step5 = styleStage.renderFrame(step4);
        long stage6Time = System.currentTimeMillis();

        long endTime = System.currentTimeMillis();
        Log.d("CameraBeautyRender", "detect time: " + (stage1Time - startTime) + "   " + width + "  " + height);
        Log.d("CameraBeautyRender", "beauty time: " + (stage2Time - stage1Time));
        Log.d("CameraBeautyRender", "filter time: " + (stage3Time - stage2Time));
        Log.d("CameraBeautyRender", "cosmetic time: " + (stage4Time - stage3Time));
        Log.d("CameraBeautyRender", "shape time: " + (stage5Time - stage4Time));
        Log.d("CameraBeautyRender", "style time: " + (stage6Time - stage5Time));
        Log.d("CameraBeautyRender", "total time: " + (endTime - startTime));
        // The screen draw targets framebuffer 0, cleared to transparent black, with a viewport of
        // the frame size.
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
        GLES30.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT);
        GLES30.glViewport(0, 0, width, height);
        faceRigPass.setVertexCoords(GlConstants.QUAD_VERTICES);
        faceRigPass.setTextureCoords(projectionMatrix);
        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        // At 270 degrees the matrix also mirrors y; other angles, such as 90, give a plain
        // rotation about the z axis.
        if (orientation == 270) {
            Matrix.scaleM(matrix, 0, 1.0f, -1.0f, 1.0f);
        }
        Matrix.rotateM(matrix, 0, (float) orientation, 0.0f, 0.0f, 1.0f);
        if (preprocessEnabled) {
            faceRigPass.drawTexture(source.textureId, matrix, null, false, false);
        } else {
            faceRigPass.drawTexture(step5.textureId, matrix, null, false, false);
        }
        // The processed frame is drawn a second time with the same matrix, into a pooled offscreen
        // texture that becomes the return value.
        GLTexture temp = RenderTargetPool.getInstance().createTexture(width, height);
        RenderTargetPool.getInstance().attachTexture(temp);
        faceRigPass.drawTexture(step5.textureId, matrix, null, false, false);
        RenderTargetPool.getInstance().unbindFramebuffer();
        // These releases balance the retain at the top. Without preprocessing, source is the input
        // and is released once; with it, the copy and the input are each released.
        step5.release();
        source.release();
        if (source != texture) {
            texture.release();
        }
        return temp;
    }

    /**
     * Each stage is created only if missing, so repeated calls keep existing stages and their
     * settings. The style stage is bound to the EGL context given to the constructor.
     */
    public void prepareStages() {
        if (detector == null) {
            detector = new FaceTracker();
            detector.running = true;
            System.currentTimeMillis();
        }
        if (beautyStage == null) {
            beautyStage = new FaceBeautyPipeline();
        }
        if (filterStage == null) {
            filterStage = new RenderPipeline();
        }
        if (shapeStage == null) {
            shapeStage = new FaceWarpFilter();
        }
        if (styleStage == null) {
            styleStage = new StylePipeline(null, eglContext);
        }
        if (cosmeticStage == null) {
            cosmeticStage = new FaceRigPass();
        }
        if (faceRigPass == null) {
            faceRigPass = new QuadDrawer();
        }
    }

    /**
     * Selects a beauty type and sets its level, converting percent to a fraction, for example 50
     * to 0.5.
     */
    public void setBeautyLevel(int beautyType, double level) {
        beautyStage.beautyParams.beautyType = beautyType;
        beautyStage.beautyParams.setLevel((float) (level / 100.0));
    }

    /**
     * All beauty parameters are reset first, so types missing from the map stay at their reset
     * values. Each entry then selects its type and sets its level as a fraction.
     */
    public void setBeautyLevels(Map<Integer, Double> levels) {
        beautyStage.beautyParams.reset();
        for (Map.Entry<Integer, Double> entry : levels.entrySet()) {
            beautyStage.beautyParams.beautyType = entry.getKey();
            beautyStage.beautyParams.setLevel((float) (entry.getValue() / 100.0));
        }
    }

    public void setCosmeticLevels(int groupId, Map<Integer, Double> levels) {
        cosmeticStage.cosmeticState.setLevels(groupId, levels);
    }

    public void setBeautyEnabled(Boolean enabled) {
        beautyStage.beautyParams.setEnabled(enabled);
    }

    public void setPreprocessEnabled(Boolean enabled) {
        preprocessEnabled = enabled;
    }

    public void setFilterEnabled(Boolean enabled) {
        filterStage.state.enabled = enabled;
    }

    public void setShapeEnabled(Boolean enabled) {
        shapeStage.warpConfig.changed = enabled;
    }

    public void setStyleEnabled(Boolean enabled) {
        styleStage.playbackState.enabled = enabled;
    }

    /**
     * 80 percent gives both opacity and strength 0.8.
     */
    public void setFilterIntensity(float intensity) {
        filterStage.state.opacity = intensity / 100.0f;
        filterStage.state.strength = filterStage.state.opacity;
    }

    public void applyCosmetic(Cosmetic cosmetic) {
        cosmeticStage.cosmeticState.applyCosmetic(cosmetic);
    }

    /**
     * Both maps are emptied, so no earlier item or level survives. With the levels cleared, each
     * item's value is computed as 0 until levels are set again. Group 3600 goes first because
     * applying it clears all items, which would drop anything added before it.
     */
    public void applyCosmetics(List<Cosmetic> list) {
        cosmeticStage.cosmeticState.itemsByType.clear();
        cosmeticStage.cosmeticState.levelByGroup.clear();
        for (Cosmetic cosmetic : list) {
            if (cosmetic.groupId == 3600) {
                cosmeticStage.cosmeticState.applyCosmetic(cosmetic);
            }
        }
        for (Cosmetic cosmetic : list) {
            if (cosmetic.groupId != 3600) {
                cosmeticStage.cosmeticState.applyCosmetic(cosmetic);
            }
        }
    }

    /**
     * Each non-null bitmap is uploaded to a new GL texture, and a null bitmap clears that layer.
     * The layer setters release the texture they replace. The blend mode stays unchanged when no
     * filter config is given.
     */
    public void setFilter(Filter filterConfig, Bitmap primaryBitmap, Bitmap secondaryBitmap) {
        if (filterStage == null) {
            return;
        }
        GLTexture primaryTexture = primaryBitmap != null ? GLTexture.wrap(GlUtils2.createTextureFromBitmap(primaryBitmap), primaryBitmap.getWidth(), primaryBitmap.getHeight()) : null;
        filterStage.state.setPrimaryLayer(primaryTexture);

        GLTexture secondaryTexture = secondaryBitmap != null ? GLTexture.wrap(GlUtils2.createTextureFromBitmap(secondaryBitmap), secondaryBitmap.getWidth(), secondaryBitmap.getHeight()) : null;
        filterStage.state.setSecondaryLayer(secondaryTexture);

        if (filterConfig != null) {
            filterStage.state.blendMode = filterConfig.blendMode;
        }
    }

    public void setStyle(Style config) {
        styleStage.playbackState.setStyle(config);
    }

    public void setSelectedShape(int i) {
        shapeStage.warpConfig.selectedIndex = i;
    }

    /**
     * Bidirectional shapes use level/200 + 0.5, so -100 gives 0, 0 gives 0.5 and 60 gives 0.8.
     * Other shapes use level/100. Unknown ids are ignored.
     */
    public void setShapeLevel(int id, double level) {
        ShapeItem shape = ShapeTable.findShapeById(id);
        if (shape != null) {
            shapeStage.warpConfig.activeShape = id;
            shapeStage.warpConfig.setValue(id, (float) (shape.getBidirection() ? (level / 200.0 + 0.5) : (level / 100.0)));
        }
    }

    /**
     * Resets every shape value and the selection first, then applies each entry as setShapeLevel
     * does. activeShape ends as the last known id visited in map order.
     */
    public void setShapeLevels(Map<Integer, Double> levels) {
        shapeStage.warpConfig.reset();
        for (Map.Entry<Integer, Double> entry : levels.entrySet()) {
            ShapeItem shape = ShapeTable.findShapeById(entry.getKey());

            if (shape != null) {
                shapeStage.warpConfig.activeShape = entry.getKey();
                shapeStage.warpConfig.setValue(entry.getKey().intValue(), (float) (shape.getBidirection() ? (entry.getValue().doubleValue() / 200.0d) + 0.5d : entry.getValue().doubleValue() / 100.0d));
            }
        }
    }

    public void setStyleIntensity(float intensity) {
        styleStage.playbackState.intensity = intensity / 100.0f;
    }
}
