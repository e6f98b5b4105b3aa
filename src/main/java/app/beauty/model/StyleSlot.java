/*
 * Tracks the chosen style, its active flavor and its playback settings, and gives out the active
 * flavor's layers.
 */
package app.beauty.model;

import com.prilaren.whatsappbeautycam.entity.style.Style;
import com.prilaren.whatsappbeautycam.entity.style.StyleFlavor;
import com.prilaren.whatsappbeautycam.entity.style.StyleLayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StyleSlot {
    public Style style;
    public boolean enabled;
    public float intensity;
    public String flavorId;
    public long timestamp = -1;

    /**
     * Returns a copy of the layers. It returns an empty list when no style or flavor is set, and
     * null when no flavor has the stored id.
     */
    public List<StyleLayer> getLayers() {
        if (style == null || flavorId == null) {
            return Collections.emptyList();
        }

        List<StyleFlavor> flavors = this.style.flavors;
        for (StyleFlavor flavor : flavors) {
            if (flavorId.equals(flavor.id)) {
                return new ArrayList<>(flavor.layers);
            }
        }

        return null;
    }

    /**
     * Picks the first flavor, so a non-null style needs at least one. The timestamp records the
     * last style change and stays -1 until then.
     */
    public void setStyle(Style style) {
        this.style = style;
        if (style != null) {
            this.flavorId = style.flavors.get(0).id;
        } else {
            this.flavorId = null;
        }
        this.timestamp = System.currentTimeMillis();
    }
}
