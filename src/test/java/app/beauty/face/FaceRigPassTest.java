/*
 * Checks that the face-rig pass draws a cosmetic for each of fourteen effect types onto a tracked
 * face. The test writes a look folder whose config.json holds one item per mode, plus a brow point
 * file. It puts a synthetic face into the static FaceUtils fields, registers one FaceRigParam per
 * type in the pass's cosmetic state, and renders one 720x1280 frame. It then reads every effect
 * group of the rig and expects each to hold filters at the param's strength.
 */
package app.beauty.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import android.opengl.GLES20;

import com.prilaren.whatsappbeautycam.entity.detect.PTFaceArr;

import app.face.geom.FaceUtils;
import beauty.filter.makeup.FaceRig.FaceRigParam;
import beauty.filter.makeup.MakeupRenderer.EffectGroup;
import beauty.filter.makeup.overlay.OverlayFilter;
import e.c.p.l.texture.GLTexture;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs under the manifest's application, whose start loads OpenCV as the app's GL thread needs it. */
@RunWith(RobolectricTestRunner.class)
public class FaceRigPassTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * FaceUtils keeps the face in static fields, so they are cleared after each test to keep a
     * face set here out of the next test.
     */
    @After
    public void forgetFace() {
        FaceUtils.faceInfo = null;
        FaceUtils.oldFaceData = null;
    }

    @Test
    public void cosmeticOfEveryEffectTypeIsDrawnOnTheTrackedFaceAtItsStrength() throws Exception {
        // One look folder holding an item of every mode; images are absent, so each loads as the
        // 10x10 placeholder texture.
        File look = tmp.newFolder("look");
        String[] modes = {"lips", "eyeshadow_left", "eyeliner_left", "eyelash_left", "highlight", "shading",
                "saihong", "eyebrow_left", "meitong", "eyelid_left", "eyemazing_left", "mole", "eyelight", "dimple"};
        StringBuilder config = new StringBuilder("[");
        for (String mode : modes) {
            // The builder starts as "[" (length 1), so the first item gets no leading comma and
            // every later item gets one, which keeps the array valid JSON.
            config.append(config.length() > 1 ? "," : "").append("{\"mode\":\"").append(mode)
                    .append("\",\"image\":\"a.png\",\"image2\":\"b.png\",\"tex\":\"brow.txt\",\"blend\":\"normal\",\"intensity\":0.7}");
        }
        Files.write(new File(look, "config.json").toPath(), config.append("]").toString().getBytes(StandardCharsets.UTF_8));
        Files.write(new File(look, "brow.txt").toPath(), "10,10;20,12;30,14;40,15;50,14;60,12;70,10;70,20;60,22;50,24;40,25;30,24;20,22".getBytes(StandardCharsets.UTF_8));

        // A tracked face in the tracker's face-info layout: count, rect, 106 normalised points.
        float[] faceInfo = new float[1 + 4 + 212];
        // Slot 0 is the face count. Slots 1 to 4, the rect, stay zero. Slots 5 to 216 hold the 106
        // x,y pairs.
        faceInfo[0] = 1;
        // A fixed seed gives the same points on every run, and each value lands between 0.3 and
        // 0.7.
        Random random = new Random(7);
        for (int i = 5; i < faceInfo.length; i++) {
            faceInfo[i] = 0.3f + 0.4f * random.nextFloat();
        }
        FaceUtils.faceInfo = PTFaceArr.createByFaceInfo(faceInfo);
        FaceUtils.oldFaceData = faceInfo;

        FaceRigPass pass = new FaceRigPass();
        // Fourteen type ids, as many as the modes written above and the groups checked below.
        int[] types = {1, 2, 3, 4, 5, 6, 7, 8, 9, 11, 12, 13, 14, 15};
        for (int type : types) {
            FaceRigParam param = new FaceRigParam();
            param.path = look.getPath();
            // This strength of 0.6 differs from the config's intensity of 0.7, so the opacity
            // check below shows which of the two reaches the filters.
            param.value = 0.6f;
            pass.cosmeticState.itemsByType.put(type, param);
        }

        GLTexture frame = new GLTexture(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 720, 1280, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLTexture result = pass.applyFace(frame);

        assertNotSame(frame, result);
        EffectGroup[] groups = {pass.faceRig.lipsGroup, pass.faceRig.eyeshadowGroup, pass.faceRig.eyelinerGroup,
                pass.faceRig.eyelashGroup, pass.faceRig.highlightGroup, pass.faceRig.shadingGroup,
                pass.faceRig.rainbowGroup, pass.faceRig.eyebrowGroup, pass.faceRig.meitongGroup,
                pass.faceRig.eyelidGroup, pass.faceRig.eyemazingGroup, pass.faceRig.moleGroup,
                pass.faceRig.eyelightGroup, pass.faceRig.dimpleGroup};
        for (EffectGroup group : groups) {
            assertFalse(group.effects.isEmpty());
            for (OverlayFilter filter : group.effects) {
                // The comparison is exact (delta 0): every filter of every group must carry the
                // param's 0.6, not the config's 0.7.
                assertEquals(0.6f, filter.opacity, 0f);
            }
        }
    }
}
