package app.beauty.settings;

import app.ui.loader.StyleLoader;

/**
 * Callback handed to StyleLoader: the loader puts the loaded style groups, styles and favourites into
 * viewModel and sets loaded[0] once the items are in.
 */
public class StyleViewModelRef implements StyleLoader.StyleCallback {
    public final EffectSettingsManager viewModel;
    public final boolean[] loaded;

    public StyleViewModelRef(EffectSettingsManager viewModel, boolean[] loaded) {
        this.viewModel = viewModel;
        this.loaded = loaded;
    }
}
