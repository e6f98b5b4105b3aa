package app.beauty.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.os.Looper;

import com.google.mlkit.vision.segmentation.Segmenter;
import com.prilaren.whatsappbeautycam.entity.style.EffectText;
import com.prilaren.whatsappbeautycam.entity.style.EffectTone;
import com.prilaren.whatsappbeautycam.entity.style.Style;
import com.prilaren.whatsappbeautycam.entity.style.StyleBackground;
import com.prilaren.whatsappbeautycam.entity.style.StyleCustom;
import com.prilaren.whatsappbeautycam.entity.style.StyleFlavor;
import com.prilaren.whatsappbeautycam.entity.style.StyleImage;
import com.prilaren.whatsappbeautycam.entity.style.StyleKira;
import com.prilaren.whatsappbeautycam.entity.style.StyleLayer;
import com.prilaren.whatsappbeautycam.entity.style.StyleLut;
import com.prilaren.whatsappbeautycam.entity.style.StyleMorph;
import com.prilaren.whatsappbeautycam.entity.style.StyleMotion;
import com.prilaren.whatsappbeautycam.entity.style.StylePrequel;
import com.prilaren.whatsappbeautycam.entity.style.StyleSegment;
import com.prilaren.whatsappbeautycam.entity.style.StyleSelfie;
import com.prilaren.whatsappbeautycam.entity.style.StyleShader;

import app.media.StyleConfigs;
import e.c.p.l.texture.GLTexture;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class StylePipelineTest {

    @After
    public void dropMaskSource() {
        Segmenter.maskSource = null;
    }

    /**
     * Returns the same object it was given, typed as its own subclass, so a layer can be created,
     * typed and set unadjusted in one expression. Every layer built here has adjust turned off.
     */
    private static <T extends StyleLayer> T layer(T layer, int type) {
        layer.type = type;
        layer.adjust = false;
        return layer;
    }

    /** Runs one frame off the main thread, as the GL thread does, while the main looper serves the segmenter's listeners. */
    private static GLTexture renderOffMain(StylePipeline pipeline, GLTexture frame) throws Exception {
        // One-element arrays carry the result and any error out of the lambda, which may only
        // capture effectively final locals.
        GLTexture[] out = new GLTexture[1];
        Throwable[] error = new Throwable[1];
        Thread gl = new Thread(() -> {
            // Catching Throwable rather than Exception means an Error from rendering, such as a
            // failed assertion, is also carried back to the test thread.
            try {
                out[0] = pipeline.renderFrame(frame);
            } catch (Throwable t) {
                error[0] = t;
            }
        });
        gl.start();
        // Until the render thread ends, the main looper is idled and the thread is joined for at
        // most 5 ms per round. Without the idling, work posted to the main looper would not run
        // while the render waits on it.
        while (gl.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            gl.join(5);
        }
        // Wrapping in AssertionError fails the test with the render thread's failure as its cause.
        if (error[0] != null) throw new AssertionError(error[0]);
        return out[0];
    }

    @Test
    public void everyLayerTypeOfTheStyleIsDrawnByItsRendererAndTheBackgroundKeepsTheHandedMask() throws Exception {
        // The run places the style material where the downloads unpack it.
        File material = new File(StyleConfigs.getMaterialPath("look.png"));
        // Creates the material folder if it is absent; the 8x8 PNG is then compressed at quality
        // 100.
        material.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(material)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The segmenter stand-in hands back a mask that is foreground everywhere.
        Segmenter.maskSource = image -> {
            // The array is sized from the image passed in, width times height, so there is one
            // confidence per pixel.
            float[] confidences = new float[image.getWidth() * image.getHeight()];
            Arrays.fill(confidences, 1f);
            return confidences;
        };

        StyleLut lut = layer(new StyleLut(), StyleLayer.LUT_IMAGE);
        lut.imageName = "look.png";
        StyleImage image = layer(new StyleImage(), StyleLayer.BLEND_IMAGE);
        image.imageName = "look.png";
        // Blend mode 4 is checked again after rendering, through renderContext.getProgram(4).
        image.blendMode = 4;
        StyleShader shader = layer(new StyleShader(), StyleLayer.SIMPLE_SHADER);
        shader.shaderName = "Duo9";
        StylePrequel prequel = layer(new StylePrequel(), StyleLayer.PREQUEL_SHADER);
        prequel.shaderName = "none";
        StyleSegment segment = layer(new StyleSegment(), StyleLayer.SEGMENT);
        segment.segmentPath = "mask";
        StyleMotion motion = layer(new StyleMotion(), StyleLayer.MOTION);
        motion.program = "none";
        EffectText text = layer(new EffectText(), StyleLayer.TEXT);
        text.program = "none";
        EffectTone tone = layer(new EffectTone(), StyleLayer.TONE);
        tone.filterName = "brightness";
        tone.params = new float[]{0.5f};
        StyleMorph morph = layer(new StyleMorph(), StyleLayer.MORPH);
        morph.program = "none";
        StyleSelfie selfie = layer(new StyleSelfie(), StyleLayer.SELFIE);
        selfie.imageName = "look.png";
        selfie.ratio = StyleSelfie.SelfieRatio.RATIO_9X16;
        StyleBackground background = layer(new StyleBackground(), StyleLayer.BACKGROUND);
        background.imageName = "look.png";
        StyleKira kira = layer(new StyleKira(), StyleLayer.KIRA);
        StyleCustom custom = layer(new StyleCustom(), StyleLayer.CUSTOM_SHADER);
        custom.shaderName = "Duo9";

        StyleFlavor flavor = new StyleFlavor();
        flavor.id = "f1";
        // The flavor holds thirteen layers, and the assertions after the first render check
        // thirteen renderer fields.
        flavor.layers = new ArrayList<>(Arrays.asList(lut, image, shader, prequel, segment, motion, text,
                tone, morph, selfie, background, kira, custom));
        Style style = new Style();
        style.flavors = new ArrayList<>(List.of(flavor));

        StylePipeline pipeline = new StylePipeline(null, null);
        pipeline.playbackState.setStyle(style);
        pipeline.playbackState.intensity = 1f;
        GLTexture frame = new GLTexture(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 720, 1280, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);

        // The frame is retained once before each renderFrame call; the second render below repeats
        // this.
        frame.retain();
        GLTexture first = renderOffMain(pipeline, frame);
        // assertNotSame only shows that renderFrame returned a texture other than its input.
        assertNotSame(frame, first);
        assertNotNull(pipeline.layer1Renderer);
        assertNotNull(pipeline.layer2Renderer);
        assertNotNull(pipeline.layer4Renderer);
        assertNotNull(pipeline.layer5Renderer);
        assertNotNull(pipeline.layer7Renderer);
        assertNotNull(pipeline.layer8Renderer);
        assertNotNull(pipeline.layer9Renderer);
        assertNotNull(pipeline.layer10Renderer);
        assertNotNull(pipeline.layer11Renderer);
        assertNotNull(pipeline.layer12Renderer);
        assertNotNull(pipeline.layer16Renderer);
        assertNotNull(pipeline.layer17Renderer);
        assertNotNull(pipeline.layer18Renderer);
        // The image layer's blend mode picks its program.
        assertEquals(4, pipeline.renderContext.getProgram(4).blendMode);

        // Once the segmenter is ready, the next frame composites with the mask the segmenter gave.
        long deadline = System.currentTimeMillis() + 5000;
        while (!pipeline.layer16Renderer.ready && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
        }
        frame.retain();
        renderOffMain(pipeline, frame);
        assertNotNull(pipeline.layer16Renderer.maskBitmap);
        // A confidence of 1f on every pixel is expected to give a fully opaque mask: alpha 255 at
        // pixel (0,0).
        assertEquals(255, Color.alpha(pipeline.layer16Renderer.maskBitmap.getPixel(0, 0)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // so a material file that is not on disk decodes to nothing
    public void aStyleWithAnEmptySegmentPathAndAMissingFirstPrequelInputStillRendersAFrame() throws Exception {
        // Only the prequel's second input is on disk; the first was never downloaded.
        File material = new File(StyleConfigs.getMaterialPath("look.png"));
        material.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(material)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StylePrequel prequel = layer(new StylePrequel(), StyleLayer.PREQUEL_SHADER);
        prequel.shaderName = "none";
        // Input 0 names a file that is never written, while input 1 is the PNG written above.
        prequel.inputs = new String[]{"missing.png", "look.png"};
        StyleSegment segment = layer(new StyleSegment(), StyleLayer.SEGMENT);
        // An empty segment path is the second edge case this render has to get through.
        segment.segmentPath = "";

        StyleFlavor flavor = new StyleFlavor();
        flavor.id = "f1";
        flavor.layers = new ArrayList<>(Arrays.asList(prequel, segment));
        Style style = new Style();
        style.flavors = new ArrayList<>(List.of(flavor));

        StylePipeline pipeline = new StylePipeline(null, null);
        pipeline.playbackState.setStyle(style);
        pipeline.playbackState.intensity = 1f;
        GLTexture frame = new GLTexture(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 720, 1280, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);

        frame.retain();
        // Passing needs only a non-null texture back and both renderers built; the output's
        // content is not checked.
        assertNotNull(renderOffMain(pipeline, frame));
        assertNotNull(pipeline.layer5Renderer);
        assertNotNull(pipeline.layer7Renderer);
    }
}
