package app.beauty.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.duowan.vnnlib.VNN;
import com.prilaren.whatsappbeautycam.entity.Filter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.AppContext;
import app.camera.controller.RenderTargetPool;
import app.geometry.GlyphData;
import app.media.GpuLevelDetector;
import e.c.p.l.texture.GLTexture;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = DrawRecorder.class)
public class BeautyRendererTest {
    @After
    public void tearDown() {
        VNN.handedFaces = new VNN.VNN_FaceFrameData[0];
    }

    /**
     * One frame without a face and one with a face, with beauty levels, a filter and a shape level
     * set; the beauty passes draw with the textures the app ships.
     */
    @Test
    public void frameRunsThroughEveryStage() throws Exception {
        AppContext.AppContext = AppContext.context = RuntimeEnvironment.getApplication();
        GpuLevelDetector.gpuLevel = 2;
        BeautyRenderer renderer = new BeautyRenderer(null);
        renderer.prepareStages();
        for (int i = 0; i < 200 && !renderer.detector.ready; i++) {
            Thread.sleep(10);
        }
        renderer.setBeautyLevel(13, 60);
        // Smoothing, teeth, eye bags, nasolabial folds, skin texture, matte, lips brighten, white balance.
        for (int type : new int[]{0, 1, 2, 3, 6, 7, 11, 14}) {
            renderer.setBeautyLevel(type, 50);
        }
        renderer.setShapeLevel(103, 100);
        Filter filter = new Filter();
        renderer.setFilter(filter, Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888), null);
        renderer.setFilterIntensity(80);

        GLTexture out = renderer.render(RenderTargetPool.getInstance().createTexture(360, 640), 360, 640, 0);
        assertEquals(360, out.width);
        assertEquals(640, out.height);
        assertNull(renderer.beautyStage.exposureFilter);
        assertNull(renderer.shapeStage.aligner);
        assertNotNull(renderer.filterStage.filter);

        float[] points = new float[278 * 2];
        for (int i = 0; i < 106; i++) {
            double angle = 2 * Math.PI * i / 106;
            points[2 * i] = (float) (0.5 + 0.2 * Math.cos(angle) * (0.5 + (i % 7) / 10.0));
            points[2 * i + 1] = (float) (0.5 + 0.25 * Math.sin(angle) * (0.5 + (i % 5) / 10.0));
        }
        VNN.handFaces(points);
        DrawRecorder.indexCounts.clear();
        renderer.render(RenderTargetPool.getInstance().createTexture(360, 640), 360, 640, 0);
        float gamma = renderer.beautyStage.exposureFilter.gamma;
        assertTrue(gamma >= 0.81f && gamma <= 1.28f);
        assertNotNull(renderer.shapeStage.aligner);
        assertEquals(0.8f, renderer.filterStage.state.opacity, 1e-6f);
        FaceBeautyPipeline beauty = renderer.beautyStage;
        int[] textures = {beauty.skinFilter.maskTextureId, beauty.smoothFilter.teethLutTexture,
                beauty.smoothFilter.teethMaskTexture, beauty.faceSlimFilter.eyeBagMaskTextureId,
                beauty.enlargeFilter.maskTexture, beauty.blurFilter.skinTextureId, beauty.blurFilter.faceMaskTextureId,
                beauty.eyeFilter.maskTexture, beauty.faceTextureFilter.maskTexture,
                beauty.whiteBalanceFilter.textureIds[0], beauty.whiteBalanceFilter.textureIds[1]};
        for (int texture : textures) {
            assertTrue(texture > 0);
        }
        // The face-mask passes draw the template's triangles, each tracked point paired with its entry.
        assertEquals(Integer.valueOf(GlyphData.outlineIndices.length), DrawRecorder.indexCounts.get(beauty.faceWarpFilter.programId));
        assertEquals(beauty.faceWarpFilter.vertexCoords.length, beauty.faceWarpFilter.texCoords.length);
    }
}
