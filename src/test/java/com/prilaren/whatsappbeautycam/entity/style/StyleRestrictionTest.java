/*
 * Checks the rules that decide whether a style can be offered. canUseOnDevice compares the
 * detector's GPU level with the style's device restriction, and the style's app-version
 * restriction with an upper bound of 25. filterUsableStyles drops unusable flavors, styles, and
 * groups left empty. The GPU level is a static set directly, so each test sets it before relying
 * on it.
 */
package com.prilaren.whatsappbeautycam.entity.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.media.GpuLevelDetector;
import app.media.StyleConfigs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StyleRestrictionTest {

    @Test
    public void aStyleNeedsAGpuLevelAtLeastItsRestrictionAndAnAppVersionUpTo25() {
        Style style = new Style();
        style.deviceRestrict = 3;
        // Level 2 is below restriction 3 and fails, while level 3 equals it and passes, so the
        // check is at-least.
        GpuLevelDetector.gpuLevel = 2;
        assertFalse(style.canUseOnDevice());
        GpuLevelDetector.gpuLevel = 3;
        assertTrue(style.canUseOnDevice());

        // 26 is over the bound and fails; 25 passes.
        style.appVersionRestrict = 26;
        assertFalse(style.canUseOnDevice());
        style.appVersionRestrict = 25;
        assertTrue(style.canUseOnDevice());
    }

    @Test
    public void segmentationStylesAndVideoDisabledFlavorsAreFilteredOut() {
        GpuLevelDetector.gpuLevel = 3;
        // Each flavor has one layer with the given landmark type. The first style's only flavor
        // uses type 4 and the second's only flavor has video disabled, so both must go. The third
        // keeps only its second flavor.
        Style segmented = style(1, flavor(false, 4));
        Style videoOff = style(2, flavor(true, 1));
        Style usable = style(3, flavor(true, 1), flavor(false, 1));
        StyleGroup kept = new StyleGroup();
        kept.styleBeans = new ArrayList<>(Arrays.asList(segmented, videoOff, usable));
        StyleGroup emptied = new StyleGroup();
        // This group's only style is video-disabled, so the group ends up with no styles and must
        // be dropped.
        emptied.styleBeans = new ArrayList<>(Arrays.asList(style(4, flavor(true, 1))));

        List<StyleGroup> groups = StyleConfigs.filterUsableStyles(Arrays.asList(kept, emptied));

        // Two groups in, one out, holding just the usable style. That style's flavors also shrank
        // from 2 to 1, so the filter edits the styles in place.
        assertEquals(1, groups.size());
        assertEquals(Arrays.asList(usable), groups.get(0).styleBeans);
        assertEquals(1, usable.flavors.size());
    }

    private static Style style(long id, StyleFlavor... flavors) {
        Style style = new Style();
        style.id = id;
        style.flavors = new ArrayList<>(Arrays.asList(flavors));
        return style;
    }

    /**
     * Builds a flavor with a single lookup-table layer carrying the given landmark type.
     */
    private static StyleFlavor flavor(boolean videoDisable, int landmarkType) {
        StyleFlavor flavor = new StyleFlavor();
        flavor.videoDisable = videoDisable;
        StyleLut lut = new StyleLut();
        lut.landmarkType = landmarkType;
        flavor.layers = new ArrayList<>(Arrays.asList(lut));
        return flavor;
    }
}
