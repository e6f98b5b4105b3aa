/*
 * Applies a given fragment shader with a lookup image from assets bound to texture unit 1 and five
 * fixed tuning uniforms. The image becomes a GL texture at construction, and its bitmap is
 * recycled right away. release deletes the texture together with the program.
 */
package e.c.p.l.m1.effect.shader;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prilaren.utils.EncryptShaderUtil;

import app.render2.BitmapUtils;
import app.render2.GlUtils2;

public class LookupTableEffect extends TimedShaderEffect {

    public int amountLocation;
    public int offsetLocation;
    public int contrastLocation;
    public int brightnessLocation;
    public int intensityLocation;
    public int lookupTexture;

    public LookupTableEffect(String s) {
        super(s);
        Bitmap firstLUT = EncryptShaderUtil.instance.getImageFromAsset("shader/lookup_miss_etikate.png");
        lookupTexture = GlUtils2.createTextureFromBitmap(firstLUT);
        BitmapUtils.recycleBitmap(firstLUT);
    }

    @Override
    public void fetchLocations() {
        super.fetchLocations();
        // A name the shader does not declare yields location -1, and GLES silently ignores uploads
        // to that location.
        amountLocation = GLES20.glGetUniformLocation(programId, "amount");
        offsetLocation = GLES20.glGetUniformLocation(programId, "offset");
        contrastLocation = GLES20.glGetUniformLocation(programId, "contrast");
        brightnessLocation = GLES20.glGetUniformLocation(programId, "brightness");
        intensityLocation = GLES20.glGetUniformLocation(programId, "intensity");
    }

    @Override
    public void onPreDraw() {
        // The base onPreDraw is not called, so the clock never advances and the time uniform is
        // held at 0 on every draw.
        setUniform(timeLocation, "1f", 0f);
        setUniform(amountLocation, "1f", 0.3f);
        setUniform(offsetLocation, "1f", 0f);
        setUniform(contrastLocation, "1f", 0f);
        setUniform(brightnessLocation, "1f", 0.1f);
        setUniform(intensityLocation, "1f", 1.0f);
        bindTexture("inputImageTexture2", lookupTexture, 1);
    }

    @Override
    public void release() {
        super.release();
        GlUtils2.deleteTexture(lookupTexture);
    }
}
