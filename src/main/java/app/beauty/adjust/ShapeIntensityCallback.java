/*
 * Forwards shape group progress changes to the shape view's callback as a shape index change, and
 * does nothing while no callback is set.
 */
package app.beauty.adjust;

import com.prilaren.whatsappbeautycam.panel.view.AdjustShapeView;

import app.album.ShapeGroupAdapter;

public class ShapeIntensityCallback implements ShapeGroupAdapter.ShapeGroupListener {
    public final AdjustShapeView shapeView;

    public ShapeIntensityCallback(AdjustShapeView shapeView) {
        this.shapeView = shapeView;
    }

    @Override
    public void onIntensityChanged(int progress) {
        if (shapeView.callback != null) {
            shapeView.callback.onShapeIndexChanged(progress);
        }
    }
}
