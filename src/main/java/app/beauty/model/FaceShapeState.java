/*
 * Holds face-shape slider values as two arrays indexed by ShapeTable position, both seeded from
 * IndexTable.weights, plus derived slim and jaw offsets and a selected index that is -1 for none.
 */
package app.beauty.model;

import app.media.ShapeTable;
import app.render.table.IndexTable;

public class FaceShapeState {
    public float[] originalValues;
    public float[] currentValues;

    public int selectedIndex;
    public float slimValue;
    public float jawValue;
    public int activeShape;

    public boolean changed;

    public FaceShapeState() {
        this.originalValues = IndexTable.weights.clone();
        this.currentValues = IndexTable.weights.clone();
        this.selectedIndex = -1;
        this.changed = false;
    }

    public boolean hasAdjustment() {
        return Math.abs(slimValue) > 1e-6f || Math.abs(jawValue) > 1e-6f;
    }

    public void reset() {
        originalValues = IndexTable.weights.clone();
        currentValues = IndexTable.weights.clone();
        selectedIndex = -1;
        slimValue = 0;
        jawValue = 0;
        changed = false;
    }

    /**
     * Writes both arrays only when the id maps to a valid index. Shapes 600 and 601 also set slim
     * or jaw to 0.6 times value minus 0.3, so 0.5 gives 0, 1 gives 0.3 and 0 gives -0.3.
     */
    public void setValue(int shapeId, float value) {
        int index = ShapeTable.indexOfShape(shapeId);

        if (index >= 0 && index < originalValues.length && index < currentValues.length) {
            originalValues[index] = value;
            currentValues[index] = value;
        }

        if (index == ShapeTable.indexOfShape(600)) {
            slimValue = 0.6f * value - 0.3f;
        } else if (index == ShapeTable.indexOfShape(601)) {
            jawValue = 0.6f * value - 0.3f;
        }
    }
}
