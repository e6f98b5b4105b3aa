/*
 * Shows the favorite styles and keeps the list in step with bus events. The selection, download
 * and favorite-list subscriptions are sticky, so each replays the last posted event when it
 * registers. The add/remove subscription only sees new events, so an old add is never replayed
 * into a duplicate row. refreshFavoriteStyles rebuilds the whole list from the view model's
 * favorite ids, onFavoriteChanged patches single rows, and download changes reach bound rows as
 * partial-update payloads. The list, observer map, view model and context all come from the
 * StyleAdapter superclass.
 */
package app.album;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cherisher.beauty.camera.videocall.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.whatsappbeautycam.entity.style.Style;
import com.prilaren.whatsappbeautycam.viewmodel.event.AddRemoveFavoriteStyleEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.FavoriteStyleListUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ResourceDownloadEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedStyleEvent;

import app.ui.binding.ItemDownloadBinding;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FavoriteStyleAdapter extends StyleAdapter {

    @Override
    public void registerEvents() {
        // Each observer is stored under its event class name, the same string that names the bus
        // channel, so the exact instance stays reachable after registration. Forever-observers
        // have no lifecycle owner to detach them.
        observers.put(
                SelectedStyleEvent.class.toString(),
                o -> {
                    SelectedStyleEvent event = (SelectedStyleEvent) o;
                    onSelectedStyleChanged();
                }
        );
        LiveEventBus.get(SelectedStyleEvent.class.toString()).observeStickyForever(observers.get(SelectedStyleEvent.class.toString()));
        observers.put(
                ResourceDownloadEvent.class.toString(),
                o -> onResourceDownload(((ResourceDownloadEvent) o))
        );
        LiveEventBus.get(ResourceDownloadEvent.class.toString()).observeStickyForever(observers.get(ResourceDownloadEvent.class.toString()));
        observers.put(
                FavoriteStyleListUpdateEvent.class.toString(),
                o -> refreshFavoriteStyles()
        );
        LiveEventBus.get(FavoriteStyleListUpdateEvent.class.toString()).observeStickyForever(observers.get(FavoriteStyleListUpdateEvent.class.toString()));
        observers.put(
                AddRemoveFavoriteStyleEvent.class.toString(),
                o -> onFavoriteChanged(((AddRemoveFavoriteStyleEvent) o))
        );
        LiveEventBus.get(AddRemoveFavoriteStyleEvent.class.toString()).observeForever(observers.get(AddRemoveFavoriteStyleEvent.class.toString()));
    }

    public FavoriteStyleAdapter(Context context) {
        super(context);
    }

    public class StyleViewHolder extends StyleAdapter.StyleViewHolder {

        public StyleViewHolder(ItemDownloadBinding binding) {
            super(binding);
        }

        // Every style in the favorites list is a favorite, so the icon is always shown.
        @Override
        public void updateFavoriteIcon() {
            binding.favoriteIcon.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @NotNull
    @Override
    public StyleAdapter.StyleViewHolder createStyleViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout root's own layout attributes are not applied.
        // The favorite-specific holder forces the favorite icon on.
        ItemDownloadBinding binding = ItemDownloadBinding.bind(View.inflate(context, R.layout.item_style_view_holder, null));
        return new StyleViewHolder(binding);
    }
    @Override
    public void onResourceDownload(ResourceDownloadEvent event) {
        // Events for other resource types are ignored. For this type, download state 1 sends
        // payload 2 and state 2 sends payload 3 to every row, and any other state sends nothing.
        if (event.resType != 2) {
            return;
        }
        if (event.downloadState == 1) {
            notifyItemRangeChanged(0, getItemCount(), 2);
        } else if (event.downloadState == 2) {
            notifyItemRangeChanged(0, getItemCount(), 3);
        }
    }
    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // Same inflation as createStyleViewHolder, so both creation paths yield the
        // favorite-specific holder.
        ItemDownloadBinding binding = ItemDownloadBinding.bind(View.inflate(context, R.layout.item_style_view_holder, null));
        return new StyleViewHolder(binding);
    }


    public void onFavoriteChanged(AddRemoveFavoriteStyleEvent event) {
        if (event == null) {
            return;
        }
        // The event carries only an id; a style the view model cannot resolve leaves the list
        // unchanged.
        Style addedStyle = viewModel.findStyleById(event.id);
        if (addedStyle == null) {
            return;
        }
        if (event.isAdd) {
            // New favorites go to the top, with no check for an entry already present.
            styles.add(0, addedStyle);
            notifyItemInserted(0);
        } else {
            // Matching is by equality. The index is read before removing so notifyItemRemoved
            // names the row that vanished, and only the first equal entry goes. A style not in the
            // list changes nothing here.
            if (styles.contains(addedStyle)) {
                int index = styles.indexOf(addedStyle);
                styles.remove(addedStyle);
                notifyItemRemoved(index);
            }
        }
        // Runs after both add and remove, re-sending payload 3 to every row, since positions may
        // have shifted.
        notifyItemRangeChanged(0, getItemCount(), 3);
    }

    public void refreshFavoriteStyles() {
        // Row order follows the id list; e.g. ids [7, null, 9] where 9 resolves to no style give a
        // single row for 7. A null list leaves the adapter empty.
        List<Long> favoriteStyleIds = viewModel.favoriteStyleIds.getValue();

        styles.clear();
        if (favoriteStyleIds != null) {
            for (Long id : favoriteStyleIds) {
                if (id != null) {
                    Style style = viewModel.findStyleById(id);
                    if (style != null) {
                        styles.add(style);
                    }
                }
            }
        }
        // A full refresh, since rows may be added, dropped and reordered at once.
        notifyDataSetChanged();
    }
}
