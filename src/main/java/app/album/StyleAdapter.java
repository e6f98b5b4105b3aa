/*
 * Shows the style list from EffectSettingsManager as thumbnail rows, each with a colored name
 * strip and badges for selection, favorite and download state. registerEvents subscribes to five
 * LiveEventBus events. The style-list event causes a full reload. The others cause a notify call
 * with an int payload, which the three-argument onBindViewHolder routes to one partial refresh: 1
 * for selection, 2 for the downloading spinner, 3 for the download badges, 4 for the favorite
 * mark. Every row reads its Style from styles by adapter position and skips work when the lookup
 * yields null. Taps and long presses reach the listener as onStyleSelected and onStyleTapped.
 */
package app.album;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.cherisher.beauty.camera.videocall.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.whatsappbeautycam.entity.style.Style;
import com.prilaren.whatsappbeautycam.viewmodel.event.AddRemoveFavoriteStyleEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.FavoriteStyleListUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ResourceDownloadEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedStyleEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.StyleListUpdateEvent;

import app.media.util.DeviceUtils;
import app.face.geom.FaceUtils;
import app.ui.binding.ItemDownloadBinding;
import app.media.StyleConfigs;
import app.beauty.adjust.StyleItemCallback;
import app.beauty.settings.EffectSettingsManager;
import app.image.ImageLoader;
import app.media.ConfigUrlBuilder;
import app.util.misc.Helpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class StyleAdapter extends RecyclerView.Adapter {
    /**
     * 8 dp in pixels, computed once when the class loads; used for the thumbnail radius and the
     * name strip's bottom corners.
     */
    public final static int cornerRadius = DeviceUtils.dpToPx(8.0f);

    public final List<Style> styles = new ArrayList<>();
    public Context context;
    public StyleListener listener;
    public final EffectSettingsManager viewModel;
    /**
     * Observers kept under the event class's toString(), which is also the LiveEventBus channel
     * each one is registered on.
     */
    public Map<String, Observer> observers = new HashMap<>();

    public interface StyleListener {
        void onStyleSelected(Style style);

        void onStyleTapped(Style style);
    }

    public StyleAdapter(Context context) {
        this.context = context;
        this.viewModel = EffectSettingsManager.getInstance();
        this.registerEvents();
    }

    /**
     * Static accessor for the adapter's current listener, which may be null.
     */
    public static StyleListener getListener(StyleAdapter adapter) {
        return adapter.listener;
    }

    /**
     * Linear scan returning the first row whose id matches, or -1; callers skip the notify on -1.
     */
    public int indexOfStyle(long styleId) {
        for (int i = 0; i < styles.size(); i++) {
            Style style = styles.get(i);
            if (style.id == styleId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return styles.size();
    }

    public void registerEvents() {
        Observer observerSelectedStyle = s -> {
            onSelectedStyleChanged();
        };
        observers.put(SelectedStyleEvent.class.toString(), observerSelectedStyle);
        // Sticky subscriptions replay the latest posted event on registration, so the list,
        // selection, favorites and download state are current as soon as the adapter exists.
        LiveEventBus.get(SelectedStyleEvent.class.toString()).observeStickyForever(observerSelectedStyle);

        Observer observerStyleListUpdate = s -> {
            onStyleListUpdated();
        };
        observers.put(StyleListUpdateEvent.class.toString(), observerStyleListUpdate);
        LiveEventBus.get(StyleListUpdateEvent.class.toString()).observeStickyForever(observerStyleListUpdate);

        Observer observerStyleDownload = s -> onResourceDownload((ResourceDownloadEvent) s);
        observers.put(ResourceDownloadEvent.class.toString(), observerStyleDownload);
        LiveEventBus.get(ResourceDownloadEvent.class.toString()).observeStickyForever(observerStyleDownload);

        Observer observerUpdateFavorite = s -> {
            onFavoriteChanged();
        };
        observers.put(FavoriteStyleListUpdateEvent.class.toString(), observerUpdateFavorite);
        LiveEventBus.get(FavoriteStyleListUpdateEvent.class.toString()).observeStickyForever(observerUpdateFavorite);

        Observer observerClickFavorite = s -> {
            onFavoriteChanged();
        };
        observers.put(AddRemoveFavoriteStyleEvent.class.toString(), observerClickFavorite);
        // Add/remove-favorite is observed non-sticky, so only later changes redraw; both favorite
        // events lead to the same payload-4 refresh.
        LiveEventBus.get(AddRemoveFavoriteStyleEvent.class.toString()).observeForever(observerClickFavorite);
    }

    @NonNull
    @NotNull
    public StyleViewHolder createStyleViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // Inflated with the adapter's context and no parent; viewType is unused since there is one
        // row kind.
        final View view = View.inflate(context, R.layout.item_style_view_holder, null);
        final ItemDownloadBinding binding = ItemDownloadBinding.bind(view);
        return new StyleViewHolder(binding);
    }

    public void onResourceDownload(ResourceDownloadEvent event) {
        // Only style resources are shown here
        if (event.resType != 2) {
            return;
        }
        // State 1 finds the row for beautyDownloads and sends payload 2, which starts the spinner.
        // State 2 finds the row for cosmeticDownloads and sends payload 3, which redraws the
        // badges and stops the spinner. Other states are ignored.
        if (event.downloadState == 1) {
            int index = indexOfStyle(viewModel.beautyDownloads.getValue());
            if (index >= 0) {
                notifyItemChanged(index, 2);
            }
        } else if (event.downloadState == 2) {
            int index = indexOfStyle(viewModel.cosmeticDownloads.getValue());
            if (index >= 0) {
                notifyItemChanged(index, 3);
            }
        }
    }

    public void onFavoriteChanged() {
        // Payload 4 re-checks only the favorite mark on every row.
        notifyItemRangeChanged(0, getItemCount(), 4);
    }

    public void onSelectedStyleChanged() {
        notifyItemRangeChanged(0, getItemCount(), 1);
    }

    public void onStyleListUpdated() {
        // Reads the list from the view model, not from the event; a null value empties the
        // adapter.
        List<Style> list = viewModel.styleList.getValue();

        styles.clear();
        if (list != null) {
            styles.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        StyleViewHolder.bindItem((StyleViewHolder) holder);
    }

    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        return createStyleViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position, @NonNull @NotNull List payloads) {
        StyleViewHolder viewHolder = (StyleViewHolder) holder;
        // With no payloads the row is fully bound, and the loop below has nothing to run.
        if (payloads.isEmpty()) {
            StyleViewHolder.bindItem(viewHolder);
        }
        for (Object obj : payloads) {
            int payload = (int) obj;
            switch (payload) {
                case 1:
                    StyleViewHolder.refreshSelection(viewHolder);
                    break;
                case 2:
                    Style style = FaceUtils.getOrNull(viewHolder.outerAdapter().styles, viewHolder.getAdapterPosition());
                    if (style == null) {
                        break;
                    }
                    // The spinner shows only on the row whose id equals the current
                    // beautyDownloads value; other rows hide it.
                    if (viewHolder.outerAdapter().viewModel.beautyDownloads.getValue() == style.id) {
                        viewHolder.binding.downloadingLayout.setVisibility(View.VISIBLE);
                        final View downloadingView = viewHolder.binding.downloadingIcon;
                        // Any running rotation is cleared before a new one starts.
                        downloadingView.clearAnimation();
                        // Full turn about the icon's center, one second per turn, repeated 1000
                        // times.
                        Animation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(1000);
                        animation.setRepeatCount(1000);
                        downloadingView.startAnimation(animation);
                    } else {
                        viewHolder.binding.downloadingLayout.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    viewHolder.updateBadges();
                    break;
                case 4:
                    viewHolder.updateFavoriteIcon();
                    break;
                default:
                    StyleViewHolder.bindItem(viewHolder);
                    break;
            }
        }
    }

    public class StyleViewHolder extends RecyclerView.ViewHolder {
        public final ItemDownloadBinding binding;

        public StyleViewHolder(ItemDownloadBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;

            this.binding.imageView.setRadius(cornerRadius);
            View.OnClickListener clickListener = v -> {
                final int position = getAdapterPosition();
                final Style style = FaceUtils.getOrNull(styles, position);
                if (style != null) {
                    // Tapping a style that is already ready hides downloadedIcon at once, before
                    // the listener runs.
                    if (binding.downloadedIcon.getVisibility() == View.VISIBLE && StyleConfigs.isStyleReady(style)) {
                        binding.downloadedIcon.setVisibility(View.GONE);
                    }
                    // The listener is cast to StyleItemCallback, so an assigned listener has to be
                    // of that type.
                    if (StyleAdapter.this.listener != null) {
                        ((StyleItemCallback) StyleAdapter.this.listener).onStyleSelected(style);
                    }
                }
            };
            View.OnLongClickListener longClickListener = v -> {
                final int position = getAdapterPosition();
                final Style style = FaceUtils.getOrNull(styles, position);
                if (style != null) {
                    if (StyleAdapter.this.listener != null) {
                        ((StyleItemCallback) StyleAdapter.this.listener).onStyleTapped(style);
                    }
                }
                // Returning true consumes the long press, so the click listener does not also fire
                // for it.
                return true;
            };

            // The name strip and the thumbnail share the same handlers.
            this.binding.nameView.setOnClickListener(clickListener);
            this.binding.imageView.setOnClickListener(clickListener);
            this.binding.nameView.setOnLongClickListener(longClickListener);
            this.binding.imageView.setOnLongClickListener(longClickListener);
        }

        public static void bindItem(StyleViewHolder holder) {
            final int position = holder.getAdapterPosition();
            final Style style = FaceUtils.getOrNull(holder.outerAdapter().styles, position);
            if (style != null) {
                holder.binding.nameView.setText(style.getNameByLanguage());
                // The same color at both gradient ends gives a solid fill.
                int color = Color.parseColor(style.colorStr);
                // Corner radii come as x,y pairs for top-left, top-right, bottom-right and
                // bottom-left, so the four leading zeros keep the top square.
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color, color});
                // Only the bottom corners are rounded
                gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
                holder.binding.nameView.setBackground(gradientDrawable);
                // The thumbnail path is built from a fixed style-thumbnail prefix and style.cover,
                // then loaded into imageView.
                ImageLoader.getInstance().load(
                    holder.outerAdapter().context,
                    Helpers.encodeConcat("gp/image/style/thumbnail/", style.cover, ConfigUrlBuilder.getInstance()),
                    holder.binding.imageView
                );
                // Badges are refreshed only when the style lookup succeeds; on null the row keeps
                // its previous contents.
                holder.updateSelection();
                holder.updateBadges();
                holder.updateFavoriteIcon();
            }
        }

        public static void refreshSelection(StyleViewHolder holder) {
            holder.updateSelection();
        }

        public void updateBadges() {
            final Style style = FaceUtils.getOrNull(styles, getAdapterPosition());
            if (style == null) {
                return;
            }

            // downloadedIcon shows while isStyleReady is false and hides once it is true; the
            // spinner is always hidden and stopped here.
            binding.downloadedIcon.setVisibility(StyleConfigs.isStyleReady(style) ? View.GONE : View.VISIBLE);
            binding.downloadingLayout.setVisibility(View.GONE);
            binding.downloadingIcon.clearAnimation();
        }

        public void updateFavoriteIcon() {
            final Style style = FaceUtils.getOrNull(styles, getAdapterPosition());
            if (style == null) {
                binding.favoriteIcon.setVisibility(View.GONE);
                return;
            }
            // Favorite state is asked of viewModel.isStyleFavorite on each refresh rather than
            // cached.
            binding.favoriteIcon.setVisibility(viewModel.isStyleFavorite(style.id) ? View.VISIBLE : View.GONE);
        }

        public final void updateSelection() {
            final Long selectionStyleId = viewModel.styleSelection.getValue();
            final int position = getAdapterPosition();
            final Style style = FaceUtils.getOrNull(styles, position);
            if (style == null) {
                return;
            }
            // A null selection clears the mark; otherwise the selected id is compared with this
            // style's id.
            if (selectionStyleId != null && selectionStyleId == style.id) {
                binding.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                binding.selectedIcon.setVisibility(View.GONE);
            }
        }

        private StyleAdapter outerAdapter() {
            return StyleAdapter.this;
        }
    }
}
