package app.render.table;

import app.media.ShapeTable;

import java.util.Arrays;
import java.util.List;

/**
 * Static blocks run in source order, and the weights block reads disabledIndices. Keep the block
 * that fills disabledIndices above it.
 */
public class IndexTable {

    // Shape indices whose weight is set to zero
    public static final int[] disabledIndices;
    static {
        ShapeTable.indexOfShape(1);
        List<Integer> indexList = Arrays.asList(
                ShapeTable.indexOfShape(411),
                ShapeTable.indexOfShape(111)
        );

        disabledIndices = new int[indexList.size()];
        for (int i = 0; i < indexList.size(); i++) {
            disabledIndices[i] = indexList.get(i);
        }
    }

    // One weight per shape point: 0.5 by default, 0 for the disabled indices
    public static final float[] weights;
    static {
        weights = new float[ShapeTable.shapes.size()];
        Arrays.fill(weights, 0.5f);
        for (int idx : disabledIndices) {
            // An index outside the bounds of weights throws while the class is being initialized.
            weights[idx] = 0.0f;
        }
    }
}
