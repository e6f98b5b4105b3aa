package app.filter.effect;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import androidx.annotation.NonNull;

import app.render2.BitmapUtils;
import app.render2.GlUtils2;
import app.sticker.landmark.GlProgram;

import com.prilaren.utils.EncryptShaderUtil;

/**
 * Blends the input image with a grain texture that all instances share; the whole params array
 * goes to the shader as uParams.
 */
public class GrainFilter2 extends GlslFilter {
    // Grain texture shared by all instances, -1 while not created
    public static int grainTextureId = -1;
    // Number of initialized instances currently using the shared grain texture
    private static int grainUsers = 0;
    // No initializer: init runs from the super constructor, and an initializer would reset it after.
    private boolean usesGrain;
    public GrainFilter2() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;}",
                GlProgram.loadEncryptedShader("shader/glsl/nomo_grain_fs"), true);
    }

    @Override
    public void init(String vs, String fs) {
        super.init(vs, fs);
        if (!usesGrain) {
            usesGrain = true;
            grainUsers++;
        }
        // Only the first init creates the grain texture; later instances reuse the same id.
        if(grainTextureId == -1){
            Bitmap bitmap = EncryptShaderUtil.instance.getImageFromAsset("shader/tex_grain.png");
            grainTextureId = GlUtils2.createTextureFromBitmap(bitmap);
            BitmapUtils.recycleBitmap(bitmap);
        }
    }

    @Override
    public void release() {
        super.release();
        // Releasing the last instance deletes the shared texture and resets the id to -1, so the next
        // init creates it again.
        if (usesGrain) {
            usesGrain = false;
            grainUsers--;
        }
        if (grainUsers == 0 && grainTextureId != -1) {
            GlUtils2.deleteTexture(grainTextureId);
            grainTextureId = -1;
        }
    }

    @Override
    public void render(int textureId, @NonNull float[] params, int width, int height) {
        // With an empty params array nothing is drawn.
        if (params.length < 1) {
            return;
        }
        GLES20.glUseProgram(programId);

        bindTexture("inputImageTexture1",textureId,  0);
        // Input image on unit 0, grain on unit 1.
        bindTexture("inputImageTexture2",grainTextureId, 1);
        setUniformByName("uParams", "1fv", params);

        super.draw();
    }
}
