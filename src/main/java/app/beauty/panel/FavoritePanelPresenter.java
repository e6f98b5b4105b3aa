/*
 * Holds the shared camera view model and a top-panel binder. On release it unregisters, from
 * LiveEventBus, every observer the binder recorded under its event key.
 */
package app.beauty.panel;

import android.content.Context;

import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;

import app.beauty.adjust.BeautyCameraTopPanel;
import app.beauty.settings.CameraViewModel;

import java.util.Map;

public class FavoritePanelPresenter extends BasePanel
        implements BeautyCameraTopPanel.BeautyTopPanelCallback {
    public BeautyCameraTopPanel favoriteBinder;
    public final CameraViewModel favoriteSharedViewModel = CameraViewModel.getInstance();

    public FavoritePanelPresenter(Context context) {
        super(context);
    }

    public void release() {
        if (favoriteBinder != null) {
            // 注销所有LiveEventBus观察者。
            for (Map.Entry<String, Observer> entry : favoriteBinder.observers.entrySet()) {
                LiveEventBus.get(entry.getKey()).removeObserver(entry.getValue());
            }
            // Emptying the map after unregistering makes a repeated release a no-op rather than a
            // second round of removals.
            favoriteBinder.observers.clear();
        }
    }
}
