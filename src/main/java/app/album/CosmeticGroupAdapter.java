/*
 * Shows the cosmetic groups, marks the one whose id matches EffectSettingsManager's
 * cosmeticGroupSelection, and reports taps through GroupListener. The group list is taken from the
 * CosmeticGroupListUpdateEvent itself, observed sticky, so a list posted before construction is
 * also received. SelectedCosmeticGroupEvent is observed without replay and only sends payload 1 to
 * all rows. GroupViewHolder.bindData sets the name and then the selection and colour, and payloads
 * 1 and 2 each redo just one of those steps.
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
import com.prilaren.whatsappbeautycam.entity.cosmetic.CosmeticGroup;
import com.prilaren.whatsappbeautycam.viewmodel.event.CosmeticGroupListUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedCosmeticGroupEvent;

import app.beauty.settings.EffectSettingsManager;
import app.face.geom.FaceUtils;
import app.media.util.DeviceUtils;
import app.ui.binding.ItemGroupBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class CosmeticGroupAdapter extends RecyclerView.Adapter {
    public Context context;
    public final EffectSettingsManager manager;
    public final List<CosmeticGroup> groups = new ArrayList<>();
    public Map<String, Observer> observers = new HashMap<>();
    /**
     * Chooses between the two colour lists in updateNameColor. A change shows only after payload 2
     * or a full bind.
     */
    public boolean darkMode;
    private final AdapterBusObservers busObservers = new AdapterBusObservers(observers);

    public CosmeticGroupAdapter(Context context) {
        this.context = context;
        manager = EffectSettingsManager.getInstance();
        // Receives the raw event object; onGroupListUpdated does the cast.
        Observer onGroupListUpdated = this::onGroupListUpdated;
        observers.put(CosmeticGroupListUpdateEvent.class.toString(), onGroupListUpdated);
        LiveEventBus.get(CosmeticGroupListUpdateEvent.class.toString()).observeStickyForever(onGroupListUpdated);

        Observer observer = this::onSelectedGroupChanged;
        observers.put(SelectedCosmeticGroupEvent.class.toString(), observer);
        // Not sticky, so a selection posted before construction is not replayed. bindData reads
        // the manager directly, so the first bind still marks the right group.
        LiveEventBus.get(SelectedCosmeticGroupEvent.class.toString()).observeForever(observer);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull @NotNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        busObservers.attach(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull @NotNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        busObservers.detach(recyclerView);
    }

    /**
     * Replaces the rows with the event's list, treating null as empty, and redraws all of them.
     */
    public void onGroupListUpdated(Object event) {
        List<CosmeticGroup> cosmeticGroupList = ((CosmeticGroupListUpdateEvent) event).list;
        groups.clear();
        if (cosmeticGroupList != null) {
            groups.addAll(cosmeticGroupList);
        }
        notifyDataSetChanged();
    }

    public void onSelectedGroupChanged(Object event) {
        // Payload 1 reruns only updateSelectedState on every row.
        notifyItemRangeChanged(0, getItemCount(), 1);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder.bindData((GroupViewHolder) holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType argument is not used, so every position gets this same layout, inflated
        // with no parent view group.
        View view = View.inflate(parent.getContext(), R.layout.item_style_group_normal_view_holder, null);
        return new GroupViewHolder(ItemGroupBinding.bind(view));
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position, @NonNull @NotNull List payloads) {
        // No payload means a full bind.
        if (payloads.isEmpty()) {
            GroupViewHolder.bindData((GroupViewHolder) holder);
            return;
        }

        if (!(holder instanceof CosmeticGroupAdapter.GroupViewHolder)) {
            GroupViewHolder.bindData((GroupViewHolder) holder);
            return;
        }

        GroupViewHolder wrapper = (GroupViewHolder) holder;
        for (Object o : payloads) {
            // Each payload must be an Integer; any other object fails this cast.
            int action = (int) o;
            switch (action) {
                case 1: {
                    GroupViewHolder.refreshSelection(wrapper);
                    break;
                }

                case 2: {
                    GroupViewHolder.refreshNameColor(wrapper);
                    break;
                }

                default: {
                    // Payloads other than 1 and 2 fall back to a full bind.
                    GroupViewHolder.bindData(wrapper);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 each get their own view type and all others share type 2, so
        // RecyclerView reuses a holder only among positions of the same type.
        switch (position) {
            case 0: {
                return 0;
            }
            case 1: {
                return 1;
            }
            default:
                return 2;
        }
    }

    /**
     * Receives taps; while null, taps are ignored.
     */
    public GroupListener listener;

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public final ItemGroupBinding binding;

        public GroupViewHolder(ItemGroupBinding binding) {
            super(binding.rootLayout);

            this.binding = binding;
            binding.rootLayout.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // The NO_POSITION check keeps a tap during removal or rebinding from indexing the
                // list with -1.
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    CosmeticGroup group = groups.get(position);
                    listener.onGroupSelected(group, position);
                }
            });
        }

        /**
         * The name is set only when a group exists at the position, but the selection and colour
         * are refreshed either way.
         */
        public static void bindData(GroupViewHolder wrapper) {
            int position = wrapper.getAdapterPosition();
            CosmeticGroup group = FaceUtils.getOrNull(wrapper.getAdapter().groups, position);
            if (group != null) {
                wrapper.binding.nameView.setText(group.getDisplayNameByLanguage());
            }
            wrapper.updateSelectedState();
            wrapper.updateNameColor();
        }

        public static void refreshSelection(GroupViewHolder wrapper) {
            wrapper.updateSelectedState();
        }

        public static void refreshNameColor(GroupViewHolder wrapper) {
            wrapper.updateNameColor();
        }

        public final void updateSelectedState() {
            // Unboxed to long; a row is selected when its group id equals this value.
            long selectedGroupId = manager.cosmeticGroupSelection.getValue();
            CosmeticGroup group = FaceUtils.getOrNull(groups, getAdapterPosition());
            boolean selected = group != null && group.id == selectedGroupId;

            // Selection on the root is passed on to its child views, so state-based colours such
            // as the name text follow it.
            binding.rootLayout.setSelected(selected);
            // INVISIBLE keeps the line's space, so rows do not change height as the selection
            // moves.
            binding.selectedLineView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            // Posted because nameView's width is known only after layout. The line then becomes
            // half that width; for example, a 120 px name gives a 60 px line.
            binding.selectedLineView.post(() -> {
                ViewGroup.LayoutParams p = binding.selectedLineView.getLayoutParams();
                if (p == null) {
                    // New params get a 3 dp height.
                    p = new ViewGroup.LayoutParams(binding.nameView.getWidth() / 2, DeviceUtils.dpToPx(3));
                }
                p.width = binding.nameView.getWidth() / 2;
                binding.selectedLineView.setLayoutParams(p);
            });
        }

        /**
         * Applies a colour state list rather than a single colour, so the text follows the
         * selected state set in updateSelectedState.
         */
        public final void updateNameColor() {
            if (darkMode) {
                binding.nameView.setTextColor(context.getResources().getColorStateList(R.color.selector_adjust_style_group_name_dark));
            } else {
                binding.nameView.setTextColor(context.getResources().getColorStateList(R.color.selector_adjust_style_group_name));
            }
        }

        private CosmeticGroupAdapter getAdapter() {
            return CosmeticGroupAdapter.this;
        }
    }

    public interface GroupListener {
        void onGroupSelected(CosmeticGroup group, int lastIndex);
    }
}
