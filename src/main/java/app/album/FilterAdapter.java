/*
 * Lists only favorite filters, reusing FilterAdapter2 for binding and for the filters, repository
 * and observers fields. refreshFavoriteFilters rebuilds the rows from the repository's favorite
 * ids, and onFavoriteChanged adds or removes one row when a favorite is toggled. Filter download
 * events refresh every row with a payload. Both creation paths build a FavoriteFilterViewHolder,
 * whose favorite icon is always shown.
 */
package app.album;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.cherisher.beauty.camera.videocall.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.whatsappbeautycam.entity.Filter;
import com.prilaren.whatsappbeautycam.viewmodel.event.AddRemoveFavoriteFilterEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.FavoriteFilterListUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ResourceDownloadEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedFilterEvent;

import app.ui.binding.DownloadItemBinding;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FilterAdapter extends FilterAdapter2 {
    public FilterAdapter(Context context) {
        super(context);
    }

    @Override
    public void registerEventObservers() {
        Observer observer = selectedFilterEvent -> onSelectedFilterChanged();
        observers.put(SelectedFilterEvent.class.toString(), observer);
        LiveEventBus.get(SelectedFilterEvent.class.toString()).observeStickyForever(observer);

        Observer onResDownloaded = event -> onResourceDownloaded((ResourceDownloadEvent) event);
        observers.put(ResourceDownloadEvent.class.toString(), onResDownloaded);
        LiveEventBus.get(ResourceDownloadEvent.class.toString()).observeStickyForever(onResDownloaded);

        Observer favRefresh = info -> refreshFavoriteFilters();
        observers.put(FavoriteFilterListUpdateEvent.class.toString(), favRefresh);
        LiveEventBus.get(FavoriteFilterListUpdateEvent.class.toString()).observeStickyForever(favRefresh);

        Observer onFavoriteChanged = event -> onFavoriteChanged((AddRemoveFavoriteFilterEvent) event);
        observers.put(AddRemoveFavoriteFilterEvent.class.toString(), onFavoriteChanged);
        LiveEventBus.get(AddRemoveFavoriteFilterEvent.class.toString()).observeForever(onFavoriteChanged);
    }

    @NonNull
    @NotNull
    @Override
    public FilterAdapter2.FilterViewHolder createFilterViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // Builds the same holder as onCreateViewHolder, so the always-visible icon applies on
        // either creation path.
        View view = View.inflate(context, R.layout.item_filter_view_holder, null);
        return new FavoriteFilterViewHolder(DownloadItemBinding.bind(view));
    }

    @Override
    public void onResourceDownloaded(ResourceDownloadEvent event) {
        if (event.resType != 1) {
            return;
        }
        if (event.downloadState == 1) {
            notifyItemRangeChanged(0, getItemCount(), 2);
        } else if (event.downloadState == 2) {
            notifyItemRangeChanged(0, getItemCount(), 3);
        }
    }

    public class FavoriteFilterViewHolder extends FilterAdapter2.FilterViewHolder {
        public FavoriteFilterViewHolder(DownloadItemBinding binding) {
            super(binding);
        }

        @Override
        public void updateFavoriteState() {
            // Every row here comes from the favorite ids or an add event, so the icon is shown
            // unconditionally.
            binding.favoriteIcon.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_filter_view_holder, null);
        return new FavoriteFilterViewHolder(DownloadItemBinding.bind(view));
    }

    /**
     * Keeps the order of favoriteFilterIds and skips null ids and ids the repository cannot
     * resolve. Example: ids 4, null, 9 with 9 unknown yield only filter 4.
     */
    public void refreshFavoriteFilters() {
        List<Long> filterList = repository.favoriteFilterIds.getValue();
        filters.clear();
        if (filterList != null) {
            for (Long id : filterList) {
                if (id != null) {
                    Filter filter = repository.findFilterById(id);
                    if (filter != null) {
                        filters.add(filter);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Added favorites go to index 0. An add for a filter already listed inserts it a second time.
     * For removal, the index is read before remove so that notifyItemRemoved reports the old
     * position, and a filter not in the list is ignored. Payload 3 then goes to every row in both
     * cases.
     */
    public void onFavoriteChanged(AddRemoveFavoriteFilterEvent event) {
        if (event == null) {
            return;
        }

        Filter filter = repository.findFilterById(event.id);
        if (filter == null) {
            return;
        }
        if (event.isAdd) {
            filters.add(0, filter);
            notifyItemInserted(0);
        } else {
            if (filters.contains(filter)) {
                int index = filters.indexOf(filter);
                filters.remove(filter);
                notifyItemRemoved(index);
            }
        }
        notifyItemRangeChanged(0, getItemCount(), 3);
    }
}
