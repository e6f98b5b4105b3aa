package app.beauty.adjust;

import com.prilaren.whatsappbeautycam.entity.cosmetic.Cosmetic;
import com.prilaren.whatsappbeautycam.panel.view.AdjustCosmeticView;

import app.album.CosmeticAdapter;

public class CosmeticForwarder implements CosmeticAdapter.Listener {
    public final AdjustCosmeticView view;

    public CosmeticForwarder(AdjustCosmeticView view) {
        this.view = view;
    }

    /**
     * Re-posts the current look only after a callback handled the selection; with none, nothing
     * changes.
     */
    @Override
    public void onCosmeticSelected(Cosmetic cosmetic) {
        AdjustCosmeticView.OnCosmeticSelectedListener callback = view.callback;
        if (callback != null) {
            callback.onCosmeticSelected(cosmetic);
            view.viewModel.refreshIntensities();
        }
    }
}
