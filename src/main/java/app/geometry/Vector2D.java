/*
 * Mutable pair of double coordinates. toString appends x, ", ", y and "]" to the builder that
 * Helpers.newBuilderWith returns for "Vector2D[".
 */
package app.geometry;

import app.util.misc.Helpers;

public class Vector2D {
    public double x;
    public double y;

    public Vector2D(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        StringBuilder builder = Helpers.newBuilderWith("Vector2D[");
        builder.append(this.x);
        builder.append(", ");
        builder.append(this.y);
        builder.append("]");
        return builder.toString();
    }
}
