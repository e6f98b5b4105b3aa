/*
 * Holds an off-screen ARGB_8888 bitmap, a canvas and an anti-aliased paint for drawing an effect's
 * text, with the paint's typeface loaded from the effect's font file. The constructor keeps the
 * requested size in width and height but sizes the bitmap, recorded in size, so that its larger
 * side is at most 1080.
 */
package app.effect.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Size;

import com.prilaren.whatsappbeautycam.entity.style.EffectText;

public class TextLayer {

    public EffectText textEffect;

    /**
     * GL texture the bitmap was last uploaded to; -1 until the first upload.
     */
    public int textureId = -1;

    public Bitmap bitmap;

    public Canvas canvas;

    public Paint paint;

    public Size size;
    public int width;
    public int height;

    public int rotation = -1;

    public String[] monthNames = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sept", "Oct", "Nov", "Dec"};

    public TextLayer(EffectText textEffect, int wid, int hei) {
        this.textEffect = textEffect;
        width = wid;
        height = hei;

        // The ratio is taken before clamping so the aspect survives: 1920 × 1080 gives ratio 1.78
        // and a 1080 × 607 bitmap, while a square 2000 × 2000 takes the else branch and becomes
        // 1080 × 1080.
        float ratio = ((float)wid) / hei;

        // 最大边长
        int maxClampSizeValue = 1080;
        if (wid > maxClampSizeValue || hei > maxClampSizeValue) {
            // 宽 是较大边
            if (wid > hei) {
                hei = (int)(maxClampSizeValue / ratio);
                wid = maxClampSizeValue;
            }
            // 高 是较大边
            else {
                wid = (int)(maxClampSizeValue * ratio);
                hei = maxClampSizeValue;
            }
        }

        size = new Size(wid, hei);

        bitmap = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        paint = new Paint();
        paint.setAntiAlias(true);

        Typeface fontTypeface = Typeface.createFromFile(textEffect.getMaterialPath(textEffect.fontPack));
        // Only a non-null typeface replaces the paint's default.
        if (fontTypeface != null) {
            paint.setTypeface(fontTypeface);
        }
    }

}
