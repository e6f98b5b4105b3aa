package app.beauty.render.gl.params;

/**
 * The level of each beauty item (ids of BeautyItemRegistry), as fractions: 0 smooth, 6 skin
 * texture, 1 teeth, 2 eye bags, 3 nasolabial folds, 14 skin tone (-1..1), 7 matte, 11 lips
 * brighten, 9 highlight, 17 eye brighten, 13 light. setLevel sets the item named by beautyType,
 * setValue the item named by index. disabled turns the whole stage off; setEnabled takes the flag
 * the render switches hand it, which, as for the other stages' enabled flags, is true to turn off.
 */
public class BeautyParams {
    public int beautyType;
    public int index;
    public boolean disabled;
    public float skinLevel;
    public float blurLevel;
    public float teethLevel;
    public float eyeBagLevel;
    public float nasolabialLevel;
    public float whiteBalanceLevel;
    public float contourLevel;
    public float eyeEnhanceLevel;
    public float highlightLevel;
    public float eyeBrightenLevel;
    public float lightLevel;

    public void setLevel(float level) {
        set(beautyType, level);
    }

    public void setValue(float level) {
        set(index, level);
    }

    /** Unknown ids change nothing. */
    public void set(int id, float level) {
        switch (id) {
            case 0: skinLevel = level; break;
            case 6: blurLevel = level; break;
            case 1: teethLevel = level; break;
            case 2: eyeBagLevel = level; break;
            case 3: nasolabialLevel = level; break;
            case 14: whiteBalanceLevel = level; break;
            case 7: contourLevel = level; break;
            case 11: eyeEnhanceLevel = level; break;
            case 9: highlightLevel = level; break;
            case 17: eyeBrightenLevel = level; break;
            case 13: lightLevel = level; break;
            default: break;
        }
    }

    /** An item is enabled while its level is not zero. */
    public boolean isEnabled(int id) {
        switch (id) {
            case 0: return skinLevel != 0f;
            case 6: return blurLevel != 0f;
            case 1: return teethLevel != 0f;
            case 2: return eyeBagLevel != 0f;
            case 3: return nasolabialLevel != 0f;
            case 14: return whiteBalanceLevel != 0f;
            case 7: return contourLevel != 0f;
            case 11: return eyeEnhanceLevel != 0f;
            case 9: return highlightLevel != 0f;
            case 17: return eyeBrightenLevel != 0f;
            case 13: return lightLevel != 0f;
            default: return false;
        }
    }

    public void setEnabled(boolean enabled) {
        disabled = enabled;
    }

    /** Every level back to 0; the on switch is kept. */
    public void reset() {
        skinLevel = blurLevel = teethLevel = eyeBagLevel = nasolabialLevel = whiteBalanceLevel = 0f;
        contourLevel = eyeEnhanceLevel = highlightLevel = eyeBrightenLevel = lightLevel = 0f;
    }
}
