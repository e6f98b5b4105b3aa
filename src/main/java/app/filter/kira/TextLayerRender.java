/*
 * Draws date and time text for a text layer onto a bitmap with the Android canvas, uploads it as a
 * GL texture, draws it over the source in a new target and blends that composite back over the
 * source. The layer's program string picks one of six fixed layouts, each with its own lazily
 * created helper that holds a bitmap, canvas, paint and texture id reused across renders. An
 * unknown program or an unusable bitmap leaves the texture id at -1, and the source is passed
 * through.
 */
package app.filter.kira;

import android.graphics.Color;
import android.graphics.PorterDuff;

import com.prilaren.whatsappbeautycam.entity.style.EffectText;
import com.prilaren.whatsappbeautycam.entity.style.StyleLayer;

import app.media.util.DeviceUtils;
import app.camera.controller.RenderTargetPool;
import app.gl.filter.FilterShaderRegistry;
import app.effect.text.TextLayer;
import app.effect.text.TextLayerVariantB;
import app.effect.text.TextLayerVariantC;
import app.effect.text.TextLayerVariantD;
import app.effect.text.TextLayerVariantE;
import app.effect.text.TextLayerVariantF;
import app.effect.text.TextLayerVariantG;
import e.c.p.l.texture.GLTexture;
import app.render2.BitmapUtils;
import app.render2.GlUtils2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TextLayerRender extends LayerDrawer {

    /**
     * Each helper is built from the layer, w and h of the first render that uses its program, and
     * render never rebuilds it. Later calls with other sizes or another layer of the same program
     * reuse it until releaseTextHelpers clears the fields.
     */
    public TextLayerVariantE weekdayTextHelper;
    public TextLayerVariantF clockTextHelper;
    public TextLayerVariantB yearTextHelper;
    public TextLayerVariantC dotDateTextHelper;
    public TextLayerVariantD slashDateTextHelper;
    public TextLayerVariantG fullDateTextHelper;

    public TextLayerRender(FilterShaderRegistry host) {
        super(host);
    }

    @Override
    public GLTexture render(GLTexture texture, GLTexture mask, GLTexture faceTexture, int w, int h, StyleLayer layer) {
        EffectText textLayer = (EffectText) layer;
        // -1 marks that no text texture was produced in this call and selects the pass-through at
        // the end.
        int textureId = -1;
        // each helper draws its date/time text onto its bitmap, which is then uploaded as a texture
        switch (textLayer.program) {
            case "51_1": {
                if (weekdayTextHelper == null) {
                    weekdayTextHelper = new TextLayerVariantE(textLayer, w, h);
                }
                TextLayer helper = weekdayTextHelper;
                // The canvas is cleared on every call, before the bitmap check, so no text from
                // the previous frame is left on it.
                helper.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                if (BitmapUtils.isBitmapUsable(helper.bitmap)) {
                    // The text comes from helper.textEffect's timestamp, not from the layer passed
                    // to this call.
                    String time = new SimpleDateFormat("a HH:mm", Locale.ENGLISH)
                            .format(new Date(helper.textEffect.timestamp));
                    String date = new SimpleDateFormat("dd yyyy", Locale.ENGLISH)
                            .format(new Date(helper.textEffect.timestamp));
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(helper.textEffect.timestamp);
                    // Calendar.MONTH runs from 0 for January to 11 for December, which is the
                    // index into helper.monthNames.
                    int month = calendar.get(Calendar.MONTH);
                    // Builds two lines: at 14:05 the first is "PM 14:05", and the second is the
                    // upper-cased month name, a dot, then the two-digit day, a space and the year.
                    String text = time + "\n" + helper.monthNames[month].toUpperCase() + "." + date;
                    helper.paint.setShadowLayer(1.0f, -3.0f, 0.0f, Color.parseColor("#802C0066"));
                    helper.paint.setColor(Color.parseColor("#f1e6cd"));
                    // Layout values are tuned for a 1080-pixel-wide bitmap and divided by scale:
                    // at width 540, scale is 2, so if dpToPx(15) is 45 the text size is 22.5.
                    float scale = 1080.0f / helper.size.getWidth();
                    helper.paint.setTextSize(DeviceUtils.dpToPx(15.0f) / scale);
                    float x = DeviceUtils.dpToPx(28.0f) / scale;
                    float y = helper.size.getHeight() - DeviceUtils.dpToPx(60.0f) / scale;
                    // Every line starts at the same x; after each one, y moves down by descent -
                    // ascent, which is the full line height because ascent is negative.
                    for (String line : text.split("\n")) {
                        helper.canvas.drawText(line, x, y, helper.paint);
                        y += helper.paint.descent() - helper.paint.ascent();
                    }
                    // The helper's previous texture id is passed back in and the returned id is
                    // stored, so helper.textureId names the latest upload, which
                    // releaseTextHelpers deletes.
                    textureId = GlUtils2.uploadBitmapTexture(helper.bitmap, helper.textureId, false);
                    helper.textureId = textureId;
                }
                break;
            }
            case "52_1": {
                if (clockTextHelper == null) {
                    clockTextHelper = new TextLayerVariantF(textLayer, w, h);
                }
                TextLayer helper = clockTextHelper;
                helper.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                if (BitmapUtils.isBitmapUsable(helper.bitmap)) {
                    String text = new SimpleDateFormat("HH:mm:ss", Locale.US)
                            .format(new Date(helper.textEffect.timestamp));
                    helper.paint.setColor(Color.parseColor("#f5ebd1"));
                    helper.paint.setShadowLayer(2.0f, 3.0f, 1.0f, Color.parseColor("#000000"));
                    float scale = 1080.0f / helper.size.getWidth();
                    helper.paint.setTextSize(DeviceUtils.dpToPx(20.0f) / scale);
                    float textWidth = helper.paint.measureText(text);
                    // Right-aligns the clock so that its right end sits dpToPx(20)/scale from the
                    // bitmap's right edge; at width 1080 the baseline is height - 169 +
                    // dpToPx(20).
                    int x = (int) (helper.size.getWidth() - DeviceUtils.dpToPx(20.0f) / scale - textWidth);
                    float bottom = helper.size.getHeight() - 169.0f / scale;
                    int y = (int) (DeviceUtils.dpToPx(20.0f) / scale + bottom);
                    helper.canvas.drawText(text, x, y, helper.paint);
                    textureId = GlUtils2.uploadBitmapTexture(helper.bitmap, helper.textureId, false);
                    helper.textureId = textureId;
                }
                break;
            }
            case "162_1": {
                if (dotDateTextHelper == null) {
                    dotDateTextHelper = new TextLayerVariantC(textLayer, w, h);
                }
                TextLayer helper = dotDateTextHelper;
                helper.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                if (BitmapUtils.isBitmapUsable(helper.bitmap)) {
                    String text = new SimpleDateFormat("yy.MM.dd", Locale.US)
                            .format(new Date(helper.textEffect.timestamp));
                    helper.paint.setColor(Color.parseColor("#FBC86D"));
                    helper.paint.setLetterSpacing(0.2f);
                    float scale = 1080.0f / helper.size.getWidth();
                    helper.paint.setTextSize(DeviceUtils.dpToPx(15.0f) / scale);
                    float textWidth = helper.paint.measureText(text);
                    // After the rotate(90) below, a point (x, y) lands at (-y, x) in the bitmap.
                    // So x runs along the height, which is why it is taken from getHeight, the
                    // text reads top to bottom and ends dpToPx(50)/scale above the bottom edge,
                    // and the bitmap column is -y.
                    int x = (int) (helper.size.getHeight() - DeviceUtils.dpToPx(50.0f) / scale - textWidth);
                    int y = (int) (DeviceUtils.dpToPx(25.0f) / scale - 169.0f / scale);
                    // save and restore undo the rotation, so the next call draws on an unrotated
                    // canvas.
                    helper.canvas.save();
                    helper.canvas.rotate(90.0f);
                    helper.canvas.drawText(text, x, y, helper.paint);
                    helper.canvas.restore();
                    textureId = GlUtils2.uploadBitmapTexture(helper.bitmap, helper.textureId, false);
                    helper.textureId = textureId;
                }
                break;
            }
            case "122_3": {
                if (yearTextHelper == null) {
                    yearTextHelper = new TextLayerVariantB(textLayer, w, h);
                }
                TextLayer helper = yearTextHelper;
                helper.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                if (BitmapUtils.isBitmapUsable(helper.bitmap)) {
                    // Same rotated layout as 162_1, with a two-digit year, month and day separated
                    // by spaces, ending dpToPx(15)/scale above the bottom edge.
                    String text = new SimpleDateFormat("\u2019yy MM dd", Locale.US)
                            .format(new Date(helper.textEffect.timestamp));
                    helper.paint.setColor(Color.parseColor("#FBA800"));
                    helper.paint.setLetterSpacing(0.2f);
                    float scale = 1080.0f / helper.size.getWidth();
                    helper.paint.setTextSize(DeviceUtils.dpToPx(15.0f) / scale);
                    float textWidth = helper.paint.measureText(text);
                    int x = (int) (helper.size.getHeight() - DeviceUtils.dpToPx(15.0f) / scale - textWidth);
                    int y = (int) (DeviceUtils.dpToPx(30.0f) / scale - 169.0f / scale);
                    helper.canvas.save();
                    helper.canvas.rotate(90.0f);
                    helper.canvas.drawText(text, x, y, helper.paint);
                    helper.canvas.restore();
                    textureId = GlUtils2.uploadBitmapTexture(helper.bitmap, helper.textureId, false);
                    helper.textureId = textureId;
                }
                break;
            }
            case "163_1": {
                if (slashDateTextHelper == null) {
                    slashDateTextHelper = new TextLayerVariantD(textLayer, w, h);
                }
                TextLayer helper = slashDateTextHelper;
                helper.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                if (BitmapUtils.isBitmapUsable(helper.bitmap)) {
                    String text = new SimpleDateFormat("yyyy/MM/dd", Locale.US)
                            .format(new Date(helper.textEffect.timestamp));
                    helper.paint.setColor(Color.parseColor("#FBC86D"));
                    helper.paint.setLetterSpacing(0.2f);
                    float scale = 1080.0f / helper.size.getWidth();
                    helper.paint.setTextSize(DeviceUtils.dpToPx(15.0f) / scale);
                    float textWidth = helper.paint.measureText(text);
                    // Unlike the text size, the right and bottom margins here are not divided by
                    // scale, so they stay dpToPx(30) and dpToPx(37) at any width.
                    int x = (int) (helper.size.getWidth() - DeviceUtils.dpToPx(30.0f) - textWidth);
                    int y = helper.size.getHeight() - DeviceUtils.dpToPx(37.0f);
                    helper.canvas.drawText(text, x, y, helper.paint);
                    textureId = GlUtils2.uploadBitmapTexture(helper.bitmap, helper.textureId, false);
                    helper.textureId = textureId;
                }
                break;
            }
            case "vcr_2": {
                if (fullDateTextHelper == null) {
                    fullDateTextHelper = new TextLayerVariantG(textLayer, w, h);
                }
                TextLayer helper = fullDateTextHelper;
                helper.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                if (BitmapUtils.isBitmapUsable(helper.bitmap)) {
                    String text = new SimpleDateFormat("yyyy.MM.dd", Locale.US)
                            .format(new Date(helper.textEffect.timestamp));
                    helper.paint.setColor(Color.parseColor("#FFFFCCFF"));
                    // Nothing in this layout is divided by scale.
                    helper.paint.setTextSize(DeviceUtils.dpToPx(12.0f));
                    float textWidth = helper.paint.measureText(text);
                    // Rotates without save and restore; the rotate(-90) after drawing undoes it.
                    // The baseline y of -dpToPx(15) places the baseline down bitmap column
                    // dpToPx(15), with the text ending dpToPx(30) above the bottom edge.
                    helper.canvas.rotate(90.0f);
                    int x = (int) (helper.size.getHeight() - DeviceUtils.dpToPx(30.0f) - textWidth);
                    int y = -DeviceUtils.dpToPx(15.0f);
                    helper.canvas.drawText(text, x, y, helper.paint);
                    helper.canvas.rotate(-90.0f);
                    textureId = GlUtils2.uploadBitmapTexture(helper.bitmap, helper.textureId, false);
                    helper.textureId = textureId;
                }
                break;
            }
        }

        GLTexture rt = null;
        if (textureId == -1) {
            rt = passThrough(texture);
        } else {
            // Composites into a new w×h target: the source is drawn full-frame, then the text
            // texture is drawn on top through flipYMatrixGl.
            rt = RenderTargetPool.getInstance().createTexture(w, h);
            RenderTargetPool.getInstance().attachTexture(rt);

            host.getFilterGroup().draw(texture.textureId, null, null);
            host.getFilterGroup().drawTexture(textureId, GlUtils2.flipYMatrixGl, null, false, true);

            RenderTargetPool.getInstance().unbindFramebuffer();

            // The composite is released after blend has read it.
            GLTexture oldRT = rt;
            rt = blend(texture, rt, textLayer);
            oldRT.release();
        }
        return rt;
    }

    /**
     * Frees every text helper's bitmap and GL texture and resets their ids to -1 so
     * nothing is deleted twice. It also clears the fields, so the next render builds new helpers.
     * Must run with the GL context current.
     */
    public void releaseTextHelpers() {
        // Wrapping the six fields in an array lets one loop handle them all, skipping helpers that
        // were never created.
        for (TextLayer helper : new TextLayer[]{weekdayTextHelper, clockTextHelper, yearTextHelper,
                dotDateTextHelper, slashDateTextHelper, fullDateTextHelper}) {
            if (helper != null) {
                BitmapUtils.recycleBitmap(helper.bitmap);
                int helperTextureId = helper.textureId;
                if (helperTextureId != -1) {
                    GlUtils2.deleteTexture(helperTextureId);
                    helper.textureId = -1;
                }
            }
        }
        weekdayTextHelper = null;
        clockTextHelper = null;
        yearTextHelper = null;
        dotDateTextHelper = null;
        slashDateTextHelper = null;
        fullDateTextHelper = null;
    }
}
