/*
 * Reads filter groups and the saved favourite filter ids, then publishes the groups, the flattened
 * filter list and the favourites to a view model through the callback. fetchFilters does the
 * reading on the calling thread and passes applyFilterData to ThreadUtils.runOrPost.
 * applyFilterData casts the callback to FilterViewModelRef.
 */
package app.ui.loader;

import com.prilaren.whatsappbeautycam.entity.FilterGroup;
import com.prilaren.whatsappbeautycam.viewmodel.event.FavoriteFilterListUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.FilterGroupListUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.FilterListUpdateEvent;

import app.face.geom.FaceUtils;
import app.face.geom.JsonUtil;
import app.AppContext;
import app.media.util.ThreadUtils;
import app.media.ConfigStore;
import app.media.FilterManager;
import app.beauty.settings.FilterViewModelRef;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FilterLoader {
    /**
     * The loaded flag is set after the group and filter lists are published and before the
     * favourite ids are.
     */
    public static void applyFilterData(FilterCallback callback, List groups, List filters, List favorites) {
        ((FilterViewModelRef) callback).viewModel.filterGroupList.setValue(groups, new FilterGroupListUpdateEvent(groups), false);
        ((FilterViewModelRef) callback).viewModel.filterList.setValue(filters, new FilterListUpdateEvent(filters), false);
        ((FilterViewModelRef) callback).loaded[0] = true;
        ((FilterViewModelRef) callback).viewModel.favoriteFilterIds.setValue(favorites, new FavoriteFilterListUpdateEvent(favorites), false);
    }

    public FilterLoader() {
    }

    public void load(FilterCallback callback) {
        this.fetchFilters(callback);
    }

    public void fetchFilters(FilterCallback callback) {
        // A null callback skips all reading and publishing.
        if (callback == null) {
        } else {
            List groups = FilterManager.loadFilters();
            List filters = new ArrayList();

            // A null or empty group list leaves filters empty, but groups itself, possibly null,
            // is still passed on to the view model.
            if (groups != null && !groups.isEmpty()) {
                FilterGroup group;
                for (Iterator iterator = groups.iterator(); iterator.hasNext(); filters.addAll(group.filters)) {
                    group = (FilterGroup) iterator.next();
                }
            }

            File favoriteFile = new File(ConfigStore.filesDir, "user_favorite_filter.json");
            String content;
            List favorites;
            // Because of short-circuit evaluation, the file is read only when it exists, and
            // content is always assigned before the else branch runs. A missing or blank file
            // gives an empty favourites list.
            if (!favoriteFile.exists() || !FaceUtils.isNotBlank(content = AppContext.readText(favoriteFile.getAbsolutePath()))) {
                favorites = new ArrayList();
            } else {
                // The JSON is parsed as an ArrayList whose elements are Long ids.
                favorites = (List) JsonUtil.fromJsonParametric(content, ArrayList.class, Long.class);
            }

            ThreadUtils.runOrPost(() -> applyFilterData(callback, groups, filters, favorites), true);
        }
    }

    public interface FilterCallback {

    }
}
