/*
 * Handles filter panel callbacks by posting group and filter selections to the shared effect
 * settings, toggling favorites, and logging analytics. The group and favorites callbacks only post
 * ids and events to the settings manager's selection holders. Choosing a filter either clears the
 * selection or starts an apply-or-download that saves on success. The favorite toggle persists the
 * favorite id list and shows a toast. release detaches the filter view's bus observers.
 */
package app.beauty.panel;

import android.content.Context;

import androidx.lifecycle.Observer;

import com.cherisher.beauty.camera.videocall.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.whatsappbeautycam.entity.BaseGroup;
import com.prilaren.whatsappbeautycam.entity.Filter;
import com.prilaren.whatsappbeautycam.entity.FilterGroup;
import com.prilaren.whatsappbeautycam.viewmodel.event.ClickFilterGroupEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedFilterEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedFilterGroupEvent;

import app.AppContext;
import app.analytics.AnalyticsLogger;
import app.beauty.adjust.BeautyCameraFilterView;
import app.beauty.settings.CameraViewModel;
import app.beauty.settings.EffectSettingsManager;
import app.face.geom.FaceUtils;
import app.media.FilterManager;
import app.render2.ShortcutAndFavoriteEvents;
import app.util.misc.Helpers;

import java.util.Map;

public class FilterPanel extends BasePanel implements BeautyCameraFilterView.Callback {

    public final EffectSettingsManager beautyViewModel;
    public final CameraViewModel panelState;
    public BeautyCameraFilterView filterList;

    public FilterPanel(Context context) {
        super(context);
        beautyViewModel = EffectSettingsManager.getInstance();
        panelState = CameraViewModel.getInstance();
    }

    @Override
    public void onGroupSelected(long groupId) {
        // Posts the group only if an id in the current group list matches; unknown ids are
        // ignored, and the loop stops at the first match.
        for (FilterGroup fg : beautyViewModel.filterGroupList.getValue()) {
            if (fg.id == groupId) {
                beautyViewModel.filterGroupSelection.setValue(groupId, new SelectedFilterGroupEvent(groupId),
                        SelectedFilterGroupEvent.class);
                break;
            }
        }
    }

    @Override
    public void onFavoritesChanged() {
        // The fixed id -2 is posted both as a click and as the group selection.
        beautyViewModel.filterGroupClickEvents.setValue(-2L, new ClickFilterGroupEvent(-2L),
                ClickFilterGroupEvent.class);
        beautyViewModel.filterGroupSelection.setValue(-2L, new SelectedFilterGroupEvent(-2L));
    }

    @Override
    public void onFilterIdSelected(long filterId) {
        // Follows the same pattern as onFavoritesChanged, with the given id posted to both group
        // channels.
        beautyViewModel.filterGroupClickEvents.setValue(filterId, new ClickFilterGroupEvent(filterId), ClickFilterGroupEvent.class);
        beautyViewModel.filterGroupSelection.setValue(filterId, new SelectedFilterGroupEvent(filterId));
    }

    @Override
    public void onFilterChanged(Filter filter) {
        // Returns whether the filter is a favorite after the toggle, which picks both the toast
        // text and the log branch.
        boolean fav = beautyViewModel.toggleFavoriteFilter(filter);
        FaceUtils.showToast(context.getString(fav ? R.string.editpage_favorites_add : R.string.editpage_favorites_remove));
        // Saves the updated favorite id list after every toggle, whether it was an add or a
        // remove.
        FilterManager.saveFavoriteFilters(beautyViewModel.favoriteFilterIds.getValue(), null);
        if (fav) {
            // On add, the filter's group is looked up so that its name and the filter name are
            // logged as well.
            BaseGroup group = beautyViewModel.findFilterGroupById(filter.groupId);
            AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "filter_favorite_add", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.4.0");   // new model behavior
            ShortcutAndFavoriteEvents.logFilterFavoriteAdd(group.name);
            ShortcutAndFavoriteEvents.logFilterFavoriteAddAgain(filter.name);
        } else {
            AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "filter_favorite_remove", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.4.0");    // new model behavior
        }
    }


    @Override
    public void onFilterCleared(Filter filter) {
        // Null means no filter: selection -1 is posted and saved, and the "none" event is logged.
        if (filter == null) {
            beautyViewModel.filterSelection.setValue(-1L, new SelectedFilterEvent(null), SelectedFilterEvent.class);
            beautyViewModel.saveSetting();
            // log
            AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "beautycam_filter_none", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.3.0");
        } else {
            // Choosing the filter that is already selected does nothing; a different one is
            // applied or downloaded, saved on success, with a toast on failure.
            if (beautyViewModel.filterSelection.getValue() != filter.id) {
                // The download manager is fully qualified because the simple name FilterManager
                // refers to the imported app.media class.
                app.download2.FilterManager.getInstance().applyFilterOrDownload(filter, beautyViewModel::saveSetting, () -> FaceUtils.postToastEvent(AppContext.context.getString(R.string.download_failed)));
                // log
                AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "beautycam_filter_click", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.3.0");
                // The group and filter names are logged under a second escaped event type,
                // different from the one used for the click event.
                BaseGroup group = beautyViewModel.findFilterGroupById(filter.groupId);
                String name1 = Helpers.concatStrings("beautycam_filter_", group.displayName);
                AnalyticsLogger.logEvent("", "\u8d44\u6e90\u7edf\u8ba1_GP", name1, "\u8d44\u6e90\u7edf\u8ba1_GP", "gp_1.3.0");
                String name2 = Helpers.concatStrings("beautycam_filter_", filter.name);
                AnalyticsLogger.logEvent("", "\u8d44\u6e90\u7edf\u8ba1_GP", name2, "\u8d44\u6e90\u7edf\u8ba1_GP", "gp_1.3.0");
            }
        }
    }

    public void release() {
        // Skipped when the filter list view was never set.
        if (filterList != null) {
            for (Map.Entry<String, Observer> entry : filterList.observers.entrySet()) {
                LiveEventBus.get(entry.getKey()).removeObserver(entry.getValue());
            }
            filterList.observers.clear();
            filterList.binding.filterView.removeObservers();
        }
    }
}
