/*
 * Feeds a RecyclerView with two fixed button rows followed by one row per style group, and keeps
 * it in sync through LiveEventBus events. The constructor subscribes to two events. A sticky
 * list-update event replaces the groups list and redraws everything. A selection event redraws all
 * rows with payload 1. Positions 0 and 1 use ButtonViewHolder: row 0 is collapsed to zero size,
 * and row 1 calls onPanelBack. Every later position p shows groups[p - 2] in a GroupViewHolder.
 * Selection state is read from EffectSettingsManager's styleGroupSelection each time a row is
 * bound or refreshed, and taps are forwarded to the listener.
 */
package app.album;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.cherisher.beauty.camera.videocall.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.whatsappbeautycam.entity.style.StyleGroup;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedStyleGroupEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.StyleGroupListUpdateEvent;

import app.media.util.DeviceUtils;
import app.ui.binding.ItemThumbBinding;
import app.ui.binding.ItemGroupBinding;
import app.beauty.adjust.StyleGroupCallback;
import app.beauty.settings.EffectSettingsManager;
import app.face.geom.FaceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class GroupAdapter extends RecyclerView.Adapter {
    /**
     * Callback for taps; the click handlers cast the listener to StyleGroupCallback before calling
     * it, so an assigned listener has to be of that type.
     */
    public interface GroupListener {
        void onStyleGroupSelected(StyleGroup group, int index);

        void onPanelBack();
    }

    /**
     * Copy of the latest list from StyleGroupListUpdateEvent; adapter position p shows groups[p -
     * 2] because the two button rows come first.
     */
    public final List<StyleGroup> groups = new ArrayList<>();
    public final EffectSettingsManager viewModel;
    public Context context;
    public GroupListener listener;

    /**
     * Observers kept under the event class's toString(), which is also the key of the LiveEventBus
     * channel each one is registered on.
     */
    public Map<String, Observer> observers = new HashMap<>();

    /**
     * Only read by updateNameColor, so a change shows at the next full bind or payload-2 refresh.
     */
    public boolean darkMode;

    public GroupAdapter(Context context) {
        this.context = context;
        this.viewModel = EffectSettingsManager.getInstance();

        // StyleGroupListUpdateEvent
        Observer observerStyleGroupListUpdate = this::onGroupListUpdated;
        observers.put(StyleGroupListUpdateEvent.class.toString(), observerStyleGroupListUpdate);
        // Sticky, so a list posted before this adapter was built is delivered on registration and
        // the rows start populated.
        LiveEventBus.get(StyleGroupListUpdateEvent.class.toString()).observeStickyForever(observerStyleGroupListUpdate);

        // SelectedStyleGroupEvent
        Observer observerSelectedStyleGroup = this::onSelectedGroupChanged;
        observers.put(SelectedStyleGroupEvent.class.toString(), observerSelectedStyleGroup);
        // Non-sticky: only selection changes posted after construction trigger a redraw, while the
        // current selection is read from the view model on every bind.
        LiveEventBus.get(SelectedStyleGroupEvent.class.toString()).observeForever(observerSelectedStyleGroup);
    }

    /**
     * Copies the event list instead of keeping it, and a null list empties the adapter; a full
     * notifyDataSetChanged follows because every group position may have shifted.
     */
    public void onGroupListUpdated(Object event) {
        List<StyleGroup> groupList = ((StyleGroupListUpdateEvent) event).list;
        this.groups.clear();
        if (groupList != null) {
            this.groups.addAll(groupList);
        }
        notifyDataSetChanged();
    }

    public void onSelectedGroupChanged(Object event) {
        // Payload 1 lets group rows update only their selection; button rows accept no payloads
        // and are fully rebound, which recomputes their Recent/Favorite state.
        notifyItemRangeChanged(0, getItemCount(), 1);
    }

    @Override
    public int getItemCount() {
        // Two leading buttons: Recent and Favorite
        return groups.size() + 2;
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ButtonViewHolder) {
            ButtonViewHolder viewHolder = (ButtonViewHolder) holder;
            // Stored so the click listener knows which button this holder currently shows.
            viewHolder.position = position;
            // Row 0 is hidden twice over: visibility GONE plus zero width and height, so it takes
            // no space in the list.
            if (position == 0) {
                ((ButtonViewHolder) holder).binding.iconView.setImageResource(R.drawable.selector_style_group_recent);
                ((ButtonViewHolder) holder).itemView.setVisibility(View.GONE);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) ((ButtonViewHolder) holder).itemView.getLayoutParams();
                // Items are inflated with no parent, so the view may have no layout params yet; a
                // WRAP_CONTENT set is created before being zeroed.
                if (layoutParams == null) {
                    layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                layoutParams.width = 0;
                layoutParams.height = 0;
                ((ButtonViewHolder) holder).itemView.setLayoutParams(layoutParams);
            } else if (position == 1) {
                ((ButtonViewHolder) holder).binding.iconView.setImageResource(R.drawable.selector_style_group_favorite);
            }
            // Buttons compare fixed names with styleGroupSelection; for example, a selection of
            // "Favorite" marks row 1 and clears row 0.
            String selectionGroupName = this.viewModel.styleGroupSelection.getValue();
            boolean selected;
            if (viewHolder.position == 0) {
                selected = "Recent".equals(selectionGroupName);
            } else if (viewHolder.position == 1) {
                selected = "Favorite".equals(selectionGroupName);
            } else {
                selected = false;
            }
            ((ButtonViewHolder) holder).binding.rootLayout.setSelected(selected);
        } else if (holder instanceof GroupViewHolder) {
            GroupViewHolder viewHolder = (GroupViewHolder) holder;
            GroupViewHolder.bindItem(viewHolder);
        }
    }

    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        int attr;
        RecyclerView.ViewHolder viewHolder;
        // View types 0 and 1 (the buttons) share one layout; type 2 and any other value get the
        // group layout.
        switch (viewType) {
            case 0:
            case 1:
                attr = R.layout.item_style_group_button_view_holder;
                View view = View.inflate(parent.getContext(), attr, null);
                ImageView iconView = (ImageView) view.findViewById(R.id.iv_btn);
                // The button layout is bound by hand, so a missing iv_btn fails here with its
                // resource name in the message.
                if (iconView == null) {
                    String resourceName = view.getResources().getResourceName(R.id.iv_btn);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
                viewHolder = new ButtonViewHolder(new ItemThumbBinding((ConstraintLayout) view, iconView));
                break;
            case 2:
            default:
                attr = R.layout.item_style_group_normal_view_holder;
                viewHolder = new GroupViewHolder(ItemGroupBinding.bind(View.inflate(parent.getContext(), attr, null)));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position, @NonNull @NotNull List payloads) {
        // No payload means a full bind; with payloads, only group rows act on them, and button
        // rows always take the full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (!(holder instanceof GroupViewHolder)) {
                onBindViewHolder(holder, position);
                return;
            }
            GroupViewHolder viewHolder = (GroupViewHolder) holder;
            for (Object obj : payloads) {
                // Payloads are ints: 1 refreshes selection, 2 refreshes the name color, and any
                // other value rebinds the row. Several merged payloads are applied in order.
                int payload = (int) obj;
                switch (payload) {
                    case 1:
                        GroupViewHolder.refreshSelection(viewHolder);
                        break;
                    case 2:
                        GroupViewHolder.refreshNameColor(viewHolder);
                        break;
                    default:
                        GroupViewHolder.bindItem(viewHolder);
                        break;
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 get their own view types so onCreateViewHolder builds buttons for
        // them; every group row is type 2.
        if (position == 0) {
            return 0;
        }
        if (position == 1) {
            return 1;
        }
        return 2;
    }

    public class ButtonViewHolder extends RecyclerView.ViewHolder {
        /**
         * Position captured at bind time; it is 0 until the first bind.
         */
        public int position;
        public final ItemThumbBinding binding;

        public ButtonViewHolder(ItemThumbBinding binding) {
            super(binding.rootLayout);
            position = 0;
            this.binding = binding;
            // Row 0 ignores taps; row 1 calls onPanelBack when a listener is set.
            binding.iconView.setOnClickListener(v -> {
                switch (position) {
                    case 0:
                        break;
                    case 1:
                        if (listener != null) {
                            ((StyleGroupCallback) listener).onPanelBack();
                            return;
                        }
                        break;
                }
            });
        }
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public final ItemGroupBinding binding;

        public GroupViewHolder(ItemGroupBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
            binding.rootLayout.setOnClickListener(v -> {
                int adapterPosition = getAdapterPosition();
                // NO_POSITION occurs while the row is being removed or the data awaits a layout
                // pass; the tap is dropped then.
                if (listener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    // Subtracts the two button rows: a tap at adapter position 4 selects groups[2]
                    // with index 2.
                    StyleGroup group = groups.get(adapterPosition - 2);
                    final int index = adapterPosition - 2;
                    ((StyleGroupCallback) listener).onStyleGroupSelected(group, index);
                }
            });
        }

        private GroupAdapter outerAdapter() {
            return GroupAdapter.this;
        }

        /**
         * Sets the name from the group at position - 2 (left as it was when getOrNull yields
         * null), then refreshes selection and color.
         */
        public static void bindItem(GroupViewHolder holder) {
            final int position = holder.getAdapterPosition();
            final StyleGroup group = FaceUtils.getOrNull(holder.outerAdapter().groups, position - 2);
            if (group != null) {
                holder.binding.nameView.setText(group.getDisplayNameByLanguage());
            }
            holder.updateSelection();
            holder.updateNameColor();
        }

        public static void refreshSelection(GroupViewHolder holder) {
            holder.updateSelection();
        }

        public static void refreshNameColor(GroupViewHolder holder) {
            holder.updateNameColor();
        }

        public final void updateSelection() {
            final String selectionGroupName = viewModel.styleGroupSelection.getValue();
            StyleGroup group = FaceUtils.getOrNull(groups, getAdapterPosition() - 2);
            boolean selected;
            // A group is selected when its name matches a non-blank styleGroupSelection; with a
            // blank selection, the first group (position 2) counts as selected by default.
            if (FaceUtils.isNotBlank(selectionGroupName) && group != null && FaceUtils.equalsNonBlank(group.name, selectionGroupName)) {
                selected = true;
            } else if (FaceUtils.isBlank(selectionGroupName) && (getAdapterPosition() - 2) == 0) {
                selected = true;
            } else {
                selected = false;
            }
            binding.rootLayout.setSelected(selected);
            binding.selectedLineView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            // The underline spans half the name width, known only after layout
            binding.selectedLineView.post(() -> {
                ViewGroup.LayoutParams params = binding.selectedLineView.getLayoutParams();
                // When the line has no params, a 3 dp high set is made. Either way the width
                // becomes half of nameView's laid-out width, e.g. 120 px gives 60 px.
                if (params == null) {
                    params = new ViewGroup.LayoutParams(binding.nameView.getWidth() / 2, DeviceUtils.dpToPx(3.0f));
                }
                params.width = binding.nameView.getWidth() / 2;
                binding.selectedLineView.setLayoutParams(params);
            });

            final String currentStyleGroupName = viewModel.styleGroupSelection.getValue();
            final StyleGroup tmpGroup = FaceUtils.getOrNull(groups, getAdapterPosition() - 2);
            // Only the group named "Background" shows iconView, and its selected state follows the
            // same match-or-first-group rule as the row.
            if (tmpGroup != null && "Background".equals(tmpGroup.name)) {
                binding.iconView.setVisibility(View.VISIBLE);
                boolean iconSelected = (FaceUtils.isNotBlank(currentStyleGroupName) &&
                    FaceUtils.equalsNonBlank(tmpGroup.name, currentStyleGroupName)) ||
                    (FaceUtils.isBlank(currentStyleGroupName) && (getAdapterPosition() - 2) == 0);
                binding.iconView.setSelected(iconSelected);
            } else {
                binding.iconView.setVisibility(View.GONE);
            }
        }

        public final void updateNameColor() {
            // Reapplied on every bind and payload-2 refresh, so toggling darkMode needs one of
            // those to show.
            if (darkMode) {
                binding.nameView.setTextColor(context.getResources().getColorStateList(R.color.selector_adjust_style_group_name_dark));
            } else {
                binding.nameView.setTextColor(context.getResources().getColorStateList(R.color.selector_adjust_style_group_name));
            }
        }
    }
}
