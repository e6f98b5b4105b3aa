package app.beauty.settings;

import app.ui.loader.FilterLoader;

/**
 * Callback handed to FilterLoader: the loader puts the loaded filter groups, filters and favourites into
 * viewModel and sets loaded[0] once the items are in.
 */
public class FilterViewModelRef implements FilterLoader.FilterCallback {
    public final EffectSettingsManager viewModel;
    public final boolean[] loaded;

    public FilterViewModelRef(EffectSettingsManager viewModel, boolean[] loaded) {
        this.viewModel = viewModel;
        this.loaded = loaded;
    }
}
