/*
 * A time-animated shader that also samples a grain image. The image is loaded from assets once at
 * construction and bound to texture unit 1 on every draw, and release deletes it together with the
 * program.
 */
package e.c.p.l.m1.effect.shader;

import android.graphics.Bitmap;

import com.prilaren.utils.EncryptShaderUtil;

import app.render2.BitmapUtils;
import app.render2.GlUtils2;

public class FilmGrainEffect extends TimedShaderEffect {

    public int grainTexture;

    public FilmGrainEffect(String s) {
        super(s);
        Bitmap shader = EncryptShaderUtil.instance.getImageFromAsset("shader/film00104.jpg");
        grainTexture = GlUtils2.createTextureFromBitmap(shader);
        BitmapUtils.recycleBitmap(shader);
    }

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        bindTexture("inputImageTexture2", grainTexture, 1);
        // The resolution sent is a fixed 1080 by 1920, not the size being rendered.
        setUniformByName("iResolution", "2fv", new float[]{1080.0f, 1920.0f});
    }

    @Override
    public void release() {
        super.release();
        GlUtils2.deleteTexture(grainTexture);
    }
}
