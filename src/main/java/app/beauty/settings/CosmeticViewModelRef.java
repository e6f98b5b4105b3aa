package app.beauty.settings;

import app.ui.loader.CosmeticLoader;

/**
 * Callback handed to CosmeticLoader: the loader puts the loaded cosmetic groups and cosmetics into
 * viewModel and sets loaded[0] once the items are in.
 */
public class CosmeticViewModelRef implements CosmeticLoader.CosmeticCallback {
    public final EffectSettingsManager viewModel;
    public final boolean[] loaded;

    public CosmeticViewModelRef(EffectSettingsManager viewModel, boolean[] loaded) {
        this.viewModel = viewModel;
        this.loaded = loaded;
    }
}
