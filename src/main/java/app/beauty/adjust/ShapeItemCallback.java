/*
 * Relays a shape item chosen in the shape adapter to the shape view's callback, and drops the
 * selection while no callback is set.
 */
package app.beauty.adjust;

import com.prilaren.whatsappbeautycam.entity.ShapeItem;
import com.prilaren.whatsappbeautycam.panel.view.AdjustShapeView;

import app.album.ShapeAdapter;

public class ShapeItemCallback implements ShapeAdapter.ShapeSelectListener {
    public final AdjustShapeView shapeView;

    public ShapeItemCallback(AdjustShapeView shapeView) {
        this.shapeView = shapeView;
    }

    @Override
    public void onShapeSelected(ShapeItem shapeItem) {
        if (shapeView.callback != null) {
            shapeView.callback.onShapeItemChanged(shapeItem);
        }
    }
}
