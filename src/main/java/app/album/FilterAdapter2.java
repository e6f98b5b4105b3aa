/*
 * Lists filters from the shared settings repository as tappable cards, each with a name on a
 * colored strip, a cover image and selected, favorite and download indicators. Bus observers
 * registered in the constructor copy the repository's filter list into the adapter. Selection,
 * favorite and download changes only request partial rebinds carrying an integer payload, and the
 * payload overload of onBindViewHolder then refreshes just the matching indicator. Holders look up
 * their filter by adapter position at the moment of use and report taps to the listener. The
 * repository's LiveData values are the source of state; the adapter holds its own copy of the
 * list.
 */
package app.album;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.cherisher.beauty.camera.videocall.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.whatsappbeautycam.entity.Filter;
import com.prilaren.whatsappbeautycam.viewmodel.event.AddRemoveFavoriteFilterEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.FavoriteFilterListUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.FilterListUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ResourceDownloadEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedFilterEvent;

import app.face.geom.FaceUtils;
import app.media.FilterManager;
import app.media.util.DeviceUtils;
import app.ui.binding.DownloadItemBinding;
import app.beauty.adjust.AdjustFilterListener;
import app.beauty.settings.EffectSettingsManager;
import app.image.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class FilterAdapter2 extends RecyclerView.Adapter {
    /**
     * Converted to pixels once, when the class loads, and used for the bottom corners of the name
     * strip.
     */
    public static final int CORNER_RADIUS = DeviceUtils.dpToPx(8.0f);


    /**
     * Click reports onFilterChosen; long click reports onFilterIntensityChanged.
     */
    public interface FilterListener {
        void onFilterIntensityChanged(Filter filter);

        void onFilterChosen(Filter filter);
    }

    // Data and event observers
    public final List<Filter> filters = new ArrayList<>();
    public final EffectSettingsManager repository;
    /**
     * Keyed by event class name, the same string that names the bus channel, so each
     * forever-observer instance stays reachable after registration.
     */
    public final Map<String, Observer> observers = new HashMap<>();

    // General UI states
    public FilterListener listener;

    public Context context;

    public FilterAdapter2(Context context) {
        this.context = context;
        // Assigned before the observers register, because sticky events may be delivered during
        // registration and their handlers read the repository.
        this.repository = EffectSettingsManager.getInstance();
        // Register event observers
        registerEventObservers();
    }

    /**
     * Linear scan that returns the first position whose id matches, or -1; e.g. filters with ids
     * [3, 8, 8] give 1 for 8 and -1 for 5.
     */
    public int indexOfFilter(long filterId) {
        for (int i = 0; i < filters.size(); ++i) {
            if (filters.get(i).id == filterId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    /**
     * Four channels are sticky and replay their last posted event on registration. The add/remove
     * favorite channel is not sticky, so only later changes reach it. Both favorite channels do
     * the same thing: refresh the favorite icon on every row.
     */
    public void registerEventObservers() {
        observers.put(
                FilterListUpdateEvent.class.toString(),
                o -> {
                    FilterListUpdateEvent event = (FilterListUpdateEvent) o;
                    onFilterListUpdated();
                }
        );
        LiveEventBus.get(FilterListUpdateEvent.class.toString()).observeStickyForever(observers.get(FilterListUpdateEvent.class.toString()));
        observers.put(
                SelectedFilterEvent.class.toString(),
                o -> {
                    SelectedFilterEvent event = (SelectedFilterEvent) o;
                    onSelectedFilterChanged();
                }
        );
        LiveEventBus.get(SelectedFilterEvent.class.toString()).observeStickyForever(observers.get(SelectedFilterEvent.class.toString()));
        observers.put(
                ResourceDownloadEvent.class.toString(),
                o -> onResourceDownloaded((ResourceDownloadEvent) o)
        );
        LiveEventBus.get(ResourceDownloadEvent.class.toString()).observeStickyForever(observers.get(ResourceDownloadEvent.class.toString()));
        observers.put(
                FavoriteFilterListUpdateEvent.class.toString(),
                o -> this.refreshFavorites()
        );
        LiveEventBus.get(FavoriteFilterListUpdateEvent.class.toString()).observeStickyForever(observers.get(FavoriteFilterListUpdateEvent.class.toString()));
        observers.put(
                AddRemoveFavoriteFilterEvent.class.toString(),
                o -> this.refreshFavorites()
        );
        LiveEventBus.get(AddRemoveFavoriteFilterEvent.class.toString()).observeForever(observers.get(AddRemoveFavoriteFilterEvent.class.toString()));
    }


    @NonNull
    @NotNull
    public FilterViewHolder createFilterViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout root's own layout attributes are not applied.
        DownloadItemBinding binding = DownloadItemBinding.bind(View.inflate(context, R.layout.item_filter_view_holder, null));
        return new FilterViewHolder(binding);
    }

    public void onResourceDownloaded(ResourceDownloadEvent event) {
        // Resource type 1 is a filter
        if (event.resType != 1) {
            return;
        }
        // Each state reads one filter id from the repository and updates only that row; an id not
        // in the list (index -1) is skipped. State 1 reads styleDownloads, state 2 reads
        // filterDownloads, and any other state does nothing.
        if (event.downloadState == 1) {
            int index = indexOfFilter(repository.styleDownloads.getValue());
            if (index >= 0) {
                notifyItemChanged(index, TYPE_REFRESH_DOWNLOAD_STATE_INDOWNLOADING);
            }
        } else if (event.downloadState == 2) {
            int index = indexOfFilter(repository.filterDownloads.getValue());
            if (index >= 0) {
                notifyItemChanged(index, TYPE_REFRESH_DOWNLOAD_STATE_FINISH);
            }
        }
    }

    public void refreshFavorites() {
        // The payload leaves names and images alone; only updateFavoriteState runs per row.
        notifyItemRangeChanged(0, getItemCount(), TYPE_REFRESH_FAVORITE_STATE);
    }


    public void onFilterListUpdated() {
        // Copies the repository list instead of aliasing it, so later repository changes reach the
        // rows only through this event. A null list empties the adapter.
        List<Filter> repositoryFilters = repository.filterList.getValue();

        filters.clear();
        if (repositoryFilters != null) {
            filters.addAll(repositoryFilters);
        }
        notifyDataSetChanged();
    }

    public void onSelectedFilterChanged() {
        // Every row rechecks its indicator, since the previously selected row is not tracked here.
        notifyItemRangeChanged(0, getItemCount(), TYPE_REFRESH_SELECTION);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        // The filter is found from the holder's own adapter position, not from the position
        // argument.
        FilterViewHolder.bindFilter((FilterViewHolder) holder);
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public final DownloadItemBinding binding;

        public FilterViewHolder(DownloadItemBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
            // Position is read at tap time rather than captured at bind, so taps follow row moves.
            // The null check skips positions that have no filter.
            View.OnClickListener clickListener = v -> {
                int position = getAdapterPosition();
                Filter filter = FaceUtils.getOrNull(filters, position);
                if (filter != null) {
                    if (listener != null) {
                        ((AdjustFilterListener) listener).onFilterChosen(filter);
                    }
                }
            };
            // Returning true consumes the long press, so the click listener does not also fire.
            View.OnLongClickListener longClickListener = v -> {
                int position = getAdapterPosition();
                Filter filter = FaceUtils.getOrNull(filters, position);
                if (filter != null) {
                    if (listener != null) {
                        ((AdjustFilterListener) listener).onFilterIntensityChanged(filter);
                    }
                }
                return true;
            };
            // Name and cover share both listeners, so either area reacts the same way.
            binding.nameText.setOnClickListener(clickListener);
            binding.imageView.setOnClickListener(clickListener);
            binding.nameText.setOnLongClickListener(longClickListener);
            binding.imageView.setOnLongClickListener(longClickListener);
        }


        public static void bindFilter(FilterViewHolder holder) {
            int position = holder.getAdapterPosition();
            Filter filter = FaceUtils.getOrNull(holder.outerAdapter().filters, position);
            if (filter != null) {
                holder.binding.nameText.setText(filter.getDisplayNameByLanguage());

                // The color string must be in a form Color.parseColor accepts, such as "#RRGGBB";
                // otherwise it throws IllegalArgumentException. Both gradient stops use this one
                // color, giving a solid fill.
                int colorInt = Color.parseColor(filter.color);
                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{colorInt, colorInt});
                // Radii are x/y pairs for top-left, top-right, bottom-right and bottom-left. The
                // zeros keep the top corners square and round only the bottom two by
                // CORNER_RADIUS.
                drawable.setCornerRadii(new float[]{0, 0, 0, 0, CORNER_RADIUS, CORNER_RADIUS, CORNER_RADIUS, CORNER_RADIUS});
                holder.binding.nameText.setBackground(drawable);

                String pathss = FilterManager.getCoverPath(filter);
                Log.e("TAG", "bindData: "+pathss );
                ImageLoader.getInstance().load(
                        holder.outerAdapter().context,
                        pathss,
                        holder.binding.imageView
                );

                // A full bind ends by recomputing every indicator, so a recycled holder shows none
                // of its previous row's state.
                holder.updateSelectedIndicator();
                holder.updateDownloadState();
                holder.updateFavoriteState();
            }
        }

        public static void refreshSelection(FilterViewHolder holder) {
            holder.updateSelectedIndicator();
        }

        public void updateDownloadState() {
            Filter filter = FaceUtils.getOrNull(filters, getAdapterPosition());
            if (filter == null) {
                return;
            }
            File lutFile = FilterManager.getLutFile(filter);
            // The downloaded icon is shown while the file from FilterManager.getLutFile is null or
            // missing, and hidden once it exists on disk.
            int visibility = (lutFile != null && lutFile.exists()) ? View.GONE : View.VISIBLE;
            binding.downloadedIcon.setVisibility(visibility);
            // Hides any spinner left by a download-in-progress payload, since this runs both on
            // the finish payload and on full binds.
            binding.downloadingLayout.setVisibility(View.GONE);
            binding.downloadingIcon.clearAnimation();
        }


        public void updateFavoriteState() {
            Filter filter = FaceUtils.getOrNull(filters, getAdapterPosition());
            if (filter == null) {
                // Hidden rather than left as-is, so a recycled holder with no filter shows no
                // stale icon.
                binding.favoriteIcon.setVisibility(View.GONE);
                return;
            }
            boolean isFavorite = repository.isFilterFavorite(filter.id);
            int visibility = isFavorite ? View.VISIBLE : View.GONE;
            binding.favoriteIcon.setVisibility(visibility);
        }

        public final void updateSelectedIndicator() {
            Long selectedFilterId = repository.filterSelection.getValue();
            int position = getAdapterPosition();

            // With no filter the icon keeps its previous visibility. A null selection marks no row
            // as selected.
            Filter filter = FaceUtils.getOrNull(filters, position);
            if (filter != null) {
                if (selectedFilterId != null && selectedFilterId == filter.id) {
                    binding.selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    binding.selectedIcon.setVisibility(View.GONE);
                }
            }
        }

        private FilterAdapter2 outerAdapter() {
            return FilterAdapter2.this;
        }
    }

    /**
     * Payload codes passed through notifyItemChanged and notifyItemRangeChanged. onBindViewHolder
     * maps each code to one refresh, and any other value triggers a full bind.
     */
    public static final int TYPE_REFRESH_SELECTION = 0x01;
    public static final int TYPE_REFRESH_DOWNLOAD_STATE_INDOWNLOADING = 0x02;
    public static final int TYPE_REFRESH_DOWNLOAD_STATE_FINISH = 0x03;
    public static final int TYPE_REFRESH_FAVORITE_STATE = 0x04;

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position, @NonNull @NotNull List payloads) {
        FilterViewHolder filterViewHolder = (FilterViewHolder)holder;
        // An empty payload list means a full rebind was requested, so the whole row is redrawn.
        if (payloads.isEmpty()) {
            FilterViewHolder.bindFilter(filterViewHolder);
            return;
        }
        for (Object p : payloads) {
            // Payloads must be Integers. Each queued payload is handled in order, so several
            // changes for one row are all applied.
            switch ((int) p) {
                default:
                    FilterViewHolder.bindFilter(filterViewHolder);
                    break;
                case TYPE_REFRESH_SELECTION:
                    FilterViewHolder.refreshSelection(filterViewHolder);
                    break;
                case TYPE_REFRESH_FAVORITE_STATE:
                    filterViewHolder.updateFavoriteState();
                    break;
                case TYPE_REFRESH_DOWNLOAD_STATE_FINISH:
                    filterViewHolder.updateDownloadState();
                    break;
                case TYPE_REFRESH_DOWNLOAD_STATE_INDOWNLOADING: {
                    Filter filter = FaceUtils.getOrNull(filterViewHolder.outerAdapter().filters, filterViewHolder.getAdapterPosition());
                    if (filter == null) {
                        break;
                    }
                    // Only the row whose filter id equals the repository's styleDownloads value
                    // gets the spinner; every other row hides its downloading layout.
                    long id = filterViewHolder.outerAdapter().repository.styleDownloads.getValue();
                    if (id == filter.id) {
                        filterViewHolder.binding.downloadingLayout.setVisibility(View.VISIBLE);
                        View v = filterViewHolder.binding.downloadingIcon;
                        // Clearing first restarts the spin from 0 degrees. The rotation pivots on
                        // the icon's center at 1000 ms per turn and repeats 1000 times after the
                        // first run, about 1001 seconds in all unless updateDownloadState clears
                        // it.
                        v.clearAnimation();
                        Animation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        rotateAnimation.setDuration(1 * 1000);
                        rotateAnimation.setRepeatCount(1000);
                        v.startAnimation(rotateAnimation);
                    }
                    else {
                        filterViewHolder.binding.downloadingLayout.setVisibility(View.GONE);
                    }
                }
                break;
            }
        }
    }

    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // View type is ignored; every row uses the same holder.
        return createFilterViewHolder(parent, viewType);
    }
}
