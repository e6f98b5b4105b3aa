/*
 * Converts dp to pixels by multiplying by the display density, truncating any fraction toward
 * zero.
 */
package app.face.geom;

import app.AppContext;

public class DimensionUtil {

    public static int dp2px(float dp) {
        float density = AppContext.context.getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }
}
