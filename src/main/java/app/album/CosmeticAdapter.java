/*
 * Shows the cosmetics of the currently selected group. allCosmetics holds every cosmetic from
 * EffectSettingsManager, and visibleCosmetics holds only those whose groupId matches the manager's
 * selected group; visibleCosmetics drives the item count and all binding. The constructor
 * registers five LiveEventBus observers in the observers map that AdapterBusObservers is built
 * from. They react to list, selection, download, group and intensity events by refiltering or by
 * notifying rows with small integer payloads. The payload form of onBindViewHolder turns each
 * payload into a partial CosmeticViewHolder refresh, and a missing or unknown payload triggers a
 * full bindData.
 */
package app.album;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.cherisher.beauty.camera.videocall.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.whatsappbeautycam.entity.cosmetic.Cosmetic;
import com.prilaren.whatsappbeautycam.viewmodel.event.CosmeticIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.CosmeticListUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ResourceDownloadEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedCosmeticEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedCosmeticGroupEvent;
import com.prilaren.whatsappbeautycam.widget.RoundedCornerImageView;

import app.beauty.adjust.CosmeticForwarder;
import app.beauty.settings.EffectSettingsManager;
import app.face.geom.FaceUtils;
import app.image.ImageLoader;
import app.media.CosmeticManager;
import app.media.util.DeviceUtils;
import app.ui.binding.RoundedImageItemBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class CosmeticAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final EffectSettingsManager manager;
    /**
     * Unfiltered copy of the manager's cosmetic list. refreshCosmetics replaces it wholesale, and
     * only filterByGroup reads it.
     */
    public final List<Cosmetic> allCosmetics = new ArrayList<>();
    /**
     * Subset of allCosmetics for the selected group. Every position used by getItemCount,
     * indexOfCosmetic and the holders refers to this list, so it may only change together with a
     * matching notify call.
     */
    public final List<Cosmetic> visibleCosmetics = new ArrayList<>();
    /**
     * Maps each event class string to the observer registered for it. busObservers is constructed
     * with this same map instance before the constructor body fills it.
     */
    public final Map<String, Observer> observers = new HashMap<>();
    public Listener listener;
    private final AdapterBusObservers busObservers = new AdapterBusObservers(observers);

    /**
     * Registers the observers in this order: list, selected cosmetic, download, group, intensity.
     * Because they are sticky, an event of each type posted before construction is delivered too,
     * not only later ones.
     */
    public CosmeticAdapter(Context context) {
        this.context = context;
        manager = EffectSettingsManager.getInstance();
        // Any list update reloads from the manager; the event's own content is not read.
        Observer cosmeticListStick = event -> refreshCosmetics();
        observers.put(CosmeticListUpdateEvent.class.toString(), cosmeticListStick);
        LiveEventBus.get(CosmeticListUpdateEvent.class.toString()).observeStickyForever(cosmeticListStick);

        // The event is cast, so only SelectedCosmeticEvent objects may be posted on this key; the
        // same holds for the download and intensity keys below.
        Observer selectedCosmetic = event -> onSelectedCosmeticChanged((SelectedCosmeticEvent) event);
        observers.put(SelectedCosmeticEvent.class.toString(), selectedCosmetic);
        LiveEventBus.get(SelectedCosmeticEvent.class.toString()).observeStickyForever(selectedCosmetic);

        Observer downloadObserver = event -> onResourceDownloaded((ResourceDownloadEvent) event);
        observers.put(ResourceDownloadEvent.class.toString(), downloadObserver);
        LiveEventBus.get(ResourceDownloadEvent.class.toString()).observeStickyForever(downloadObserver);

        // The group change is applied by onGroupSelectionChanged, which reads the selection from
        // the manager rather than from the event.
        Observer styleGroupObserver = event -> onGroupSelectionChanged();
        observers.put(SelectedCosmeticGroupEvent.class.toString(), styleGroupObserver);
        LiveEventBus.get(SelectedCosmeticGroupEvent.class.toString()).observeStickyForever(styleGroupObserver);

        Observer styleAdjustObserver = event -> onIntensityUpdated((CosmeticIntensityUpdateEvent) event);
        observers.put(CosmeticIntensityUpdateEvent.class.toString(), styleAdjustObserver);
        LiveEventBus.get(CosmeticIntensityUpdateEvent.class.toString()).observeStickyForever(styleAdjustObserver);
    }

    /**
     * Rebuilds visibleCosmetics without notifying, so callers must send the matching notify. A
     * null groupId leaves the list empty, and no item is shown. Example: with groupIds 1, 2, 1 and
     * groupId 1, the first and third cosmetics are kept in their original order.
     */
    public final void filterByGroup(Integer groupId) {
        visibleCosmetics.clear();
        if (groupId == null) {
            return;
        }

        for (Cosmetic cosmetic : allCosmetics) {
            if (cosmetic.groupId == groupId) {
                visibleCosmetics.add(cosmetic);
            }
        }
    }

    /**
     * Searches only the visible list. A cosmetic outside the selected group yields -1, and callers
     * then send no notification.
     */
    public int indexOfCosmetic(long cosmeticId) {
        for (int i = 0; i < visibleCosmetics.size(); i++) {
            if (visibleCosmetics.get(i).id == cosmeticId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull @NotNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Hands the RecyclerView to busObservers; the detach override below mirrors this.
        busObservers.attach(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull @NotNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        busObservers.detach(recyclerView);
    }

    @Override
    public int getItemCount() {
        return visibleCosmetics.size();
    }

    /**
     * Copies the manager's current list, treating null as empty, and refilters by the manager's
     * selected group. It then redraws everything, since both the size and the order may have
     * changed.
     */
    public void refreshCosmetics() {
        List<Cosmetic> cosmeticList = manager.cosmeticList.getValue();
        allCosmetics.clear();
        if (cosmeticList != null) {
            allCosmetics.addAll(cosmeticList);
        }
        filterByGroup(manager.cosmeticGroupSelection.getValue());
        notifyDataSetChanged();
    }

    /**
     * Only resType 3 is handled. State 1 finds the cosmetic whose id is in beautyGroupDownloads
     * and sends payload 2, which starts its spinner. State 2 finds the id in shapeGroupDownloads
     * and sends payload 3, which rechecks readiness and stops the spinner.
     */
    public void onResourceDownloaded(ResourceDownloadEvent event) {
        if (event.resType != 3) {
            return;
        }
        if (event.downloadState == 1) {
            int index = indexOfCosmetic(manager.beautyGroupDownloads.getValue());
            if (index >= 0) {
                notifyItemChanged(index, 2);
            }
        } else if (event.downloadState == 2) {
            int index = indexOfCosmetic(manager.shapeGroupDownloads.getValue());
            if (index >= 0) {
                notifyItemChanged(index, 3);
            }
        }
    }

    /**
     * Payload 1 makes every visible row rerun updateFavoriteIcon. The refresh happens when
     * updatedId is -2 or equals the selected group id. Example: with group 5 selected, updatedId 5
     * refreshes all rows and 7 is ignored.
     */
    public void onIntensityUpdated(CosmeticIntensityUpdateEvent event) {
        if (event.updatedId == -2 || event.updatedId == manager.cosmeticGroupSelection.getValue()) {
            notifyItemRangeChanged(0, getItemCount(), 1);
        }
    }

    /**
     * Same condition and payload as onIntensityUpdated.
     */
    public void onSelectedCosmeticChanged(SelectedCosmeticEvent event) {
        if (event.updatedId == -2 || event.updatedId == manager.cosmeticGroupSelection.getValue()) {
            notifyItemRangeChanged(0, getItemCount(), 1);
        }
    }

    /**
     * Removal is reported with the old count before filterByGroup changes the list, and insertion
     * with the new count after it. Example: 4 old rows and 6 new ones give remove 0..3, then
     * insert 0..5. Calling these in another order would report ranges that do not match the list.
     */
    public void onGroupSelectionChanged() {
        notifyItemRangeRemoved(0, getItemCount());
        filterByGroup(manager.cosmeticGroupSelection.getValue());
        notifyItemRangeInserted(0, getItemCount());
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        // The position argument is not used; bindData reads the holder's own adapter position
        // instead.
        CosmeticViewHolder.bindData((CosmeticViewHolder) holder);
    }

    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // Inflated with the parent so its layout params apply, but not attached, because
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cosmetic_view_holder, parent, false);
        // Look up each required view in turn; the last id tried is reported if one is missing
        int missingId = R.id.fl_downloading;
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.fl_downloading);
        if (frameLayout != null) {
            missingId = R.id.iv_downloaded;
            ImageView downloadedView = (ImageView) view.findViewById(R.id.iv_downloaded);
            if (downloadedView != null) {
                missingId = R.id.iv_downloading;
                ImageView downloadingView = (ImageView) view.findViewById(R.id.iv_downloading);
                if (downloadingView != null) {
                    missingId = R.id.iv_favorite;
                    ImageView favoriteView = (ImageView) view.findViewById(R.id.iv_favorite);
                    if (favoriteView != null) {
                        missingId = R.id.iv_image;
                        RoundedCornerImageView imageView = (RoundedCornerImageView) view.findViewById(R.id.iv_image);
                        if (imageView != null) {
                            missingId = R.id.iv_none;
                            ImageView noneView = (ImageView) view.findViewById(R.id.iv_none);
                            if (noneView != null) {
                                missingId = R.id.iv_selected;
                                ImageView selectedView = (ImageView) view.findViewById(R.id.iv_selected);
                                if (selectedView != null) {
                                    missingId = R.id.tv_name;
                                    TextView nameView = (TextView) view.findViewById(R.id.tv_name);
                                    if (nameView != null) {
                                        // The root view must be a ConstraintLayout, or this cast
                                        // throws.
                                        RoundedImageItemBinding binding = new RoundedImageItemBinding((ConstraintLayout) view,
                                                frameLayout, downloadedView, downloadingView, favoriteView, imageView,
                                                noneView, selectedView, nameView);
                                        return new CosmeticViewHolder(binding);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the id into its resource name so the exception names the view that is absent.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position, @NonNull @NotNull List payloads) {
        // Every holder here comes from onCreateViewHolder, which only builds CosmeticViewHolder.
        CosmeticViewHolder wrapper = (CosmeticViewHolder) holder;
        // With no payload this is a full bind, and the loop below then does nothing.
        if (payloads.isEmpty()) {
            CosmeticViewHolder.bindData(wrapper);
        }

        for (Object o : payloads) {
            // Each payload must be an Integer, as every notify call in this adapter sends; any
            // other object fails this cast.
            int event = (int) o;
            switch (event) {
                case 1: {
                    CosmeticViewHolder.refreshFavorite(wrapper);
                    break;
                }
                case 2: {
                    // A null cosmetic skips only this payload; the remaining payloads are still
                    // processed.
                    Cosmetic cosmetic = FaceUtils.getOrNull(wrapper.getAdapter().visibleCosmetics, wrapper.getAdapterPosition());
                    if (cosmetic == null) {
                        continue;
                    }

                    // Shows the progress frame only on the row whose id is in
                    // beautyGroupDownloads, and hides it on every other row.
                    if (wrapper.getAdapter().manager.beautyGroupDownloads.getValue() == cosmetic.id) {
                        wrapper.binding.frameLayout.setVisibility(View.VISIBLE);
                        ImageView downloading = wrapper.binding.imageView2;
                        // Drops any running rotation so a repeated payload 2 starts one fresh
                        // spin.
                        downloading.clearAnimation();

                        // Turns a full circle about the view's centre. At 1000 ms per turn with
                        // 1000 repeats, that is 1001 turns, about 1001 seconds, unless
                        // updateDownloadState clears it first.
                        Animation animation = new RotateAnimation(0.f, 360.f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(1000);
                        animation.setRepeatCount(1000);
                        downloading.startAnimation(animation);
                    } else {
                        wrapper.binding.frameLayout.setVisibility(View.GONE);
                    }
                    break;
                }
                case 3: {
                    wrapper.updateDownloadState();
                    break;
                }
                case 4: {
                    break;
                }
                case 5: {
                    wrapper.updateVisibilityByGroup();
                    break;
                }
                default: {
                    // Payloads other than 1 to 5 fall back to a full bind.
                    CosmeticViewHolder.bindData(wrapper);
                }
            }
        }
    }

    /**
     * Inner class, so each holder reads visibleCosmetics, manager and listener from the adapter
     * that created it.
     */
    public class CosmeticViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageItemBinding binding;

        public CosmeticViewHolder(RoundedImageItemBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
            // Image corners are rounded to 8 dp, converted to pixels.
            binding.roundedImageView.setRadius(DeviceUtils.dpToPx(8));

            // The name and the image share this listener. It resolves the cosmetic at tap time, so
            // a recycled holder reports its current item. The registered listener must also be a
            // CosmeticForwarder, or the cast throws.
            View.OnClickListener itemListener = v -> {
                int position = getAdapterPosition();
                Cosmetic cosmetic = FaceUtils.getOrNull(visibleCosmetics, position);
                if (cosmetic != null && getListener(CosmeticAdapter.this) != null) {
                    ((CosmeticForwarder) getListener(CosmeticAdapter.this)).onCosmeticSelected(cosmetic);
                }
            };
            this.binding.labelText.setOnClickListener(itemListener);
            this.binding.roundedImageView.setOnClickListener(itemListener);
        }

        /**
         * Sets the label text and colour, the cover, and the id-0 marker, then the selection,
         * download and group-visibility state. If no cosmetic is at the holder's position, nothing
         * is changed.
         */
        public static void bindData(CosmeticViewHolder wrapper) {
            int position = wrapper.getAdapterPosition();
            Cosmetic cosmetic = FaceUtils.getOrNull(wrapper.getAdapter().visibleCosmetics, position);
            if (cosmetic == null) {
                return;
            }

            wrapper.binding.labelText.setText(cosmetic.displayName.getShowText());

            // Black unless colorStr is non-empty; Color.parseColor throws IllegalArgumentException
            // on text it cannot parse.
            int startColor = Color.BLACK;
            if (!TextUtils.isEmpty(cosmetic.colorStr)) {
                startColor = Color.parseColor(cosmetic.colorStr);
            }

            // Both gradient stops share one colour, so the fill is solid.
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{startColor, startColor});
            // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left. The
            // zeros keep the top corners square, and only the bottom corners get cornerRadius.
            gd.setCornerRadii(new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
            wrapper.binding.labelText.setBackground(gd);

            // Without a cover the drawable is cleared, so a recycled holder does not keep the
            // previous item's image.
            if (cosmetic.cover != null) {
                String coverPath = CosmeticManager.getCoverPath(cosmetic);
                Log.e("TAG", "bindData: " + coverPath);
                ImageLoader.getInstance().load(wrapper.getAdapter().context, coverPath, wrapper.binding.roundedImageView);
            } else {
                wrapper.binding.roundedImageView.setImageDrawable(null);
            }
            // Only the cosmetic with id 0 shows imageView4.
            wrapper.binding.imageView4.setVisibility(cosmetic.id == 0 ? View.VISIBLE : View.GONE);

            wrapper.updateFavoriteIcon();
            wrapper.updateDownloadState();
            wrapper.updateVisibilityByGroup();
        }

        public static void refreshFavorite(CosmeticViewHolder wrapper) {
            wrapper.updateFavoriteIcon();
        }

        /**
         * Shows imageView1 while CosmeticManager reports the cosmetic as not ready. In either case
         * it hides the progress frame and stops the spinner that payload 2 started.
         */
        public void updateDownloadState() {
            Cosmetic cosmetic = FaceUtils.getOrNull(visibleCosmetics, getAdapterPosition());
            if (cosmetic == null) {
                return;
            }
            boolean isReady = CosmeticManager.isCosmeticReady(cosmetic);
            binding.imageView1.setVisibility(isReady ? View.GONE : View.VISIBLE);
            binding.frameLayout.setVisibility(View.GONE);
            binding.imageView2.clearAnimation();
        }

        /**
         * cosmeticSelection maps a group id to the cosmetic id chosen in that group. imageView5 is
         * shown only on that chosen cosmetic and is hidden when the group has no entry. In group
         * 3600 its selected state follows isCosmeticFullySelected; in other groups it is always
         * selected.
         */
        public final void updateFavoriteIcon() {
            int position = getAdapterPosition();
            Cosmetic cosmetic = FaceUtils.getOrNull(visibleCosmetics, position);
            if (cosmetic == null) {
                return;
            }

            Integer cosmeticId = manager.cosmeticSelection.getValue().get(cosmetic.groupId);
            if (cosmeticId != null && cosmeticId == cosmetic.id) {
                binding.imageView5.setVisibility(View.VISIBLE);
                if (cosmetic.groupId == 3600) {
                    binding.imageView5.setSelected(manager.isCosmeticFullySelected(cosmetic));
                } else {
                    binding.imageView5.setSelected(true);
                }
            } else {
                binding.imageView5.setVisibility(View.GONE);
            }
        }

        /**
         * A row whose group differs from the selected group is set GONE and shrunk to 0 by 0. A
         * matching row gets wrap_content back, so a recycled holder regains its size.
         */
        public void updateVisibilityByGroup() {
            boolean belong = manager.cosmeticGroupSelection.getValue() == visibleCosmetics.get(getAdapterPosition()).groupId;
            itemView.setVisibility(belong ? View.VISIBLE : View.GONE);
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Params are created when the view has none yet, so a size can always be assigned.
            if (p == null) {
                p = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (belong) {
                p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                p.width = 0;
                p.height = 0;
            }
            itemView.setLayoutParams(p);
        }

        private CosmeticAdapter getAdapter() {
            return CosmeticAdapter.this;
        }
    }

    static {
        // Computed once at class load: 8 dp in pixels, shared by every label background.
        cornerRadius = DeviceUtils.dpToPx(8);
    }

    public static final int cornerRadius;

    /**
     * Static accessor used by the holders' click listener.
     */
    public static Listener getListener(CosmeticAdapter adapter) {
        return adapter.listener;
    }

    /**
     * Receives a tapped cosmetic. The public listener field may stay null, in which case taps do
     * nothing.
     */
    public interface Listener {
        void onCosmeticSelected(Cosmetic cosmetic);
    }
}
