/*
 * Lazily loads the bold and regular Jost typefaces from resources through a singleton and caches
 * each one after its first load.
 */
package app.media;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.cherisher.beauty.camera.videocall.R;

public class FontManager {

    public Typeface boldTypeface;
    public Typeface regularTypeface;

    public static FontManager instance;

    public static FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    /**
     * The context from the first call for each weight does the loading, and later calls return the
     * cached typeface. There is no locking, so concurrent first calls may each load the font.
     */
    public Typeface getFont(Context context, boolean isBold) {
        if (isBold) {
            if (boldTypeface == null) {
                boldTypeface = ResourcesCompat.getFont(context, R.font.jost_bold);
            }
            return boldTypeface;
        } else {
            if (regularTypeface == null) {
                regularTypeface = ResourcesCompat.getFont(context, R.font.jost_regular);
            }
            return regularTypeface;
        }
    }
}
