/*
 * Runs a given fragment shader with an image from assets bound to texture unit 1 and the clock
 * held at zero. The texture is created once in the constructor and deleted in release.
 */
package e.c.p.l.m1.effect.shader;

import android.graphics.Bitmap;

import com.prilaren.utils.EncryptShaderUtil;

import app.render2.BitmapUtils;
import app.render2.GlUtils2;

public class NoiseTextureEffect extends TimedShaderEffect {

    public int noiseTexture;

    public NoiseTextureEffect(String s) {
        super(s);
        Bitmap bitmapFromAsset = EncryptShaderUtil.instance.getImageFromAsset("shader/rgba_noise_small.png");
        noiseTexture = GlUtils2.createTextureFromBitmap(bitmapFromAsset);
        BitmapUtils.recycleBitmap(bitmapFromAsset);
    }

    @Override
    public void fetchLocations() {
        super.fetchLocations();

    }

    @Override
    public void onPreDraw() {
        // The base onPreDraw is skipped, so time never advances and the shader always sees 0.
        setUniform(timeLocation, "1f", 0.0f);
        bindTexture("inputImageTexture2", noiseTexture, 1);
    }

    @Override
    public void release() {
        super.release();
        GlUtils2.deleteTexture(noiseTexture);
    }
}
