/*
 * Shows the filter group tabs. Positions 0 and 1 hold two fixed buttons, recent (hidden and
 * collapsed) and favorite, and one text row per group follows, so group i sits at adapter position
 * i + 2. Two sticky bus observers registered in the constructor keep it in step: the group-list
 * event rebuilds every row, while the selection event sends a partial-update payload to each row.
 * Selection is a single id in the repository, with negative values reserved for the buttons. Taps
 * are forwarded to the listener and do not change the repository here.
 */
package app.album;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.cherisher.beauty.camera.videocall.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.whatsappbeautycam.entity.FilterGroup;
import com.prilaren.whatsappbeautycam.viewmodel.event.FilterGroupListUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedFilterGroupEvent;

import app.face.geom.FaceUtils;
import app.media.util.DeviceUtils;
import app.ui.binding.ImageItemBinding;
import app.ui.binding.TextItemBinding;
import app.beauty.adjust.AdjustStartListener;
import app.beauty.settings.EffectSettingsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class FilterGroupAdapter extends RecyclerView.Adapter {
    public interface GroupListener {
        void onAdjustChanged(long adjustId);

        void onFavoritesChanged();
    }

    // Data and event observers
    public final List<FilterGroup> groups = new ArrayList<>();
    public final EffectSettingsManager repository;
    /**
     * Keyed by event class name, which also names the bus channel, so each forever-observer stays
     * reachable after registration.
     */
    public Map<String, Observer> observers = new HashMap<>();

    // General UI states
    public GroupListener listener;
    /**
     * Chooses between the dark and light name color lists in updateNameColor. A change shows only
     * after a rebind or a TYPE_REFRESH_GROUP_NAME_COLOR payload.
     */
    public boolean isDarkMode;
    public Context context;

    public FilterGroupAdapter(Context context) {
        this.context = context;
        // Assigned before the observers register, since sticky events can be delivered during
        // registration and both handlers read the repository.
        this.repository = EffectSettingsManager.getInstance();
        // Register event observers.
        observers.put(
                FilterGroupListUpdateEvent.class.toString(),
                this::onGroupListUpdated
        );
        LiveEventBus.get(FilterGroupListUpdateEvent.class.toString()).observeStickyForever(observers.get(FilterGroupListUpdateEvent.class.toString()));
        observers.put(
                SelectedFilterGroupEvent.class.toString(),
                this::onSelectedGroupChanged
        );
        LiveEventBus.get(SelectedFilterGroupEvent.class.toString()).observeStickyForever(observers.get(SelectedFilterGroupEvent.class.toString()));
    }

    public void onGroupListUpdated(Object o) {
        FilterGroupListUpdateEvent event = (FilterGroupListUpdateEvent) o;
        // Copies the repository list; a null list leaves only the two button rows.
        List<FilterGroup> repsitoryGroups = repository.filterGroupList.getValue();

        groups.clear();
        if (repsitoryGroups != null) {
            groups.addAll(repsitoryGroups);
        }
        notifyDataSetChanged();
    }

    public void onSelectedGroupChanged(Object o) {
        SelectedFilterGroupEvent event = (SelectedFilterGroupEvent) o;
        // Every row gets the payload, buttons included. The button rows' payload path falls back
        // to a full bind, which recomputes their selected state.
        notifyItemRangeChanged(0, getItemCount(), TYPE_REFRESH_GROUP_SELECTION);
    }

    // The first two items are the "recent" and "favorite" buttons.
    @Override
    public int getItemCount() {
        // With an empty group list the count is 2.
        return groups.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The type constants equal their positions, which lets the button holder compare its
        // stored position to TYPE_FAVORITE.
        switch (position) {
            case 0:
                return TYPE_RECENT;
            case 1:
                return TYPE_FAVORITE;
            default:
                return TYPE_NORMAL;
        }
    }

    private static final int TYPE_RECENT = 0;
    private static final int TYPE_FAVORITE = 1;
    private static final int TYPE_NORMAL = 2;

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GroupButtonViewHolder) {
            GroupButtonViewHolder groupButtonViewHolder = (GroupButtonViewHolder) holder;
            // Stored for the click listener, which has no other way to tell the two button rows
            // apart.
            groupButtonViewHolder.position = position;
            if (position == 0) {
                groupButtonViewHolder.binding.imageView.setImageResource(R.drawable.selector_style_group_recent);
                // Hidden and shrunk to 0x0 so the recent button takes no space. The -2 values are
                // WRAP_CONTENT and are used only when the view has no layout params yet.
                groupButtonViewHolder.itemView.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = (RecyclerView.LayoutParams) groupButtonViewHolder.itemView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new RecyclerView.LayoutParams(-2, -2);
                }
                layoutParams.width = 0;
                layoutParams.height = 0;
                groupButtonViewHolder.itemView.setLayoutParams(layoutParams);
            } else if (position == 1) {
                groupButtonViewHolder.binding.imageView.setImageResource(R.drawable.selector_style_group_favorite);
            }

            // Selection -1 marks recent and -2 marks favorite. A null selection selects neither
            // button.
            Long selectedGroupId = repository.filterGroupSelection.getValue();
            boolean selected;
            // Uses the position stored just above; e.g. a selection of -2 selects the favorite
            // button and leaves recent unselected.
            if (groupButtonViewHolder.position == 0) {
                selected = (selectedGroupId != null && selectedGroupId == -1L);
            } else if (groupButtonViewHolder.position == 1) {
                selected = (selectedGroupId != null && selectedGroupId == -2L);
            } else {
                selected = false;
            }

            // ViewGroup passes the selected state down to its children, so state-list drawables
            // such as the button's image selector switch with it.
            groupButtonViewHolder.binding.rootLayout.setSelected(selected);
        } else if (holder instanceof GroupViewHolder) {
            GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
            GroupViewHolder.bindGroup(groupViewHolder);
        }
    }

    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_RECENT || viewType == TYPE_FAVORITE) {
            // Bindings are built by hand: each required view is looked up, and a missing one
            // throws NullPointerException naming its resource ID.
            View view = View.inflate(parent.getContext(), R.layout.item_style_group_button_view_holder, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_btn);
            if (imageView == null) {
                String resourceName = view.getResources().getResourceName(R.id.iv_btn);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            ImageItemBinding binding = new ImageItemBinding((ConstraintLayout) view, imageView);
            return new GroupButtonViewHolder(binding);
        } else {
            View view = View.inflate(parent.getContext(), R.layout.item_style_group_normal_view_holder, null);
            // missingId tracks which lookup failed. It starts at the divider and moves to the
            // label once the divider is found, so the exception names the first absent view.
            int missingId = R.id.selected_line;
            View divider = view.findViewById(R.id.selected_line);
            if (divider != null) {
                missingId = R.id.tv_group_name;
                TextView labelText = (TextView) view.findViewById(R.id.tv_group_name);
                if (labelText != null) {
                    TextItemBinding binding = new TextItemBinding((ConstraintLayout) view, divider, labelText);
                    return new GroupViewHolder(binding);
                }
            }
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
    }

    public class GroupButtonViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds 0 until onBindViewHolder sets the real position.
         */
        public int position = TYPE_RECENT;
        public final ImageItemBinding binding;

        public GroupButtonViewHolder(ImageItemBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
            // Only the favorite button acts on a click; clicks on the recent button do nothing.
            binding.imageView.setOnClickListener(v -> {
                int p = position;
                if (p == TYPE_FAVORITE) {
                    if (listener != null) {
                        ((AdjustStartListener)listener).onFavoritesChanged();
                    }
                }
            });
        }
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public final TextItemBinding binding;

        public GroupViewHolder(TextItemBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
            binding.rootLayout.setOnClickListener(v -> {
                if (listener != null) {
                    FilterGroupAdapter groupAdapter = FilterGroupAdapter.this;
                    int adapterPosition = getAdapterPosition();
                    // A holder being removed reports NO_POSITION. Otherwise the adapter position
                    // minus 2 gives the group index, e.g. position 4 maps to groups[2].
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    long groupId = groupAdapter.groups.get(adapterPosition - 2).id;
                    ((AdjustStartListener)listener).onAdjustChanged(groupId);
                }
            });
        }

        public static void bindGroup(GroupViewHolder holder) {
            // The -2 offset skips the button rows. If no group is found the label keeps its old
            // text, but selection and color are still refreshed.
            FilterGroup group = FaceUtils.getOrNull(holder.outerAdapter().groups, holder.getAdapterPosition() - 2);
            if (group != null) {
                holder.binding.labelText.setText(group.getDisplayNameByLanguage());
            }
            holder.updateSelection();
            holder.updateNameColor();
        }

        public static void refreshNameColor(GroupViewHolder holder) {
            holder.updateNameColor();
        }

        public void updateSelection() {
            Long selectedGroupId = repository.filterGroupSelection.getValue();
            FilterGroup group = FaceUtils.getOrNull(groups, getAdapterPosition() - 2);
            boolean selected;
            // A row is selected when its id equals the selection, or when the selection is null or
            // below -2 and this is the first group, which acts as the default. E.g. a selection of
            // -5 highlights groups[0], while -1 and -2 fall into neither default case.
            if (selectedGroupId != null && group.id == selectedGroupId ||
                (selectedGroupId == null || selectedGroupId < -2L) && getAdapterPosition() - 2 == 0) {
                selected = true;
            } else {
                selected = false;
            }
            binding.rootLayout.setSelected(selected);
            // INVISIBLE rather than GONE keeps the divider's space, so rows keep their height when
            // the selection moves.
            binding.divider.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);

            // The underline is half as wide as the group name once it is laid out.
            binding.divider.post(() -> {
                // Runs after layout, when the label width is known; e.g. a 150 px label gives a 75
                // px divider. The 3 dp height applies only if the divider had no params.
                ViewGroup.LayoutParams params = binding.divider.getLayoutParams();
                if (params == null) {
                    params = new ViewGroup.LayoutParams(binding.labelText.getWidth() / 2, DeviceUtils.dpToPx(3.0f));
                }
                params.width = binding.labelText.getWidth() / 2;
                binding.divider.setLayoutParams(params);
            });
        }

        public final void updateNameColor() {
            if (FilterGroupAdapter.this.isDarkMode) {
                // These color lists follow the root's selected state set in updateSelection, so
                // the selected group's name changes color with it.
                binding.labelText.setTextColor(FilterGroupAdapter.this.context.getResources().getColorStateList(R.color.selector_adjust_style_group_name_dark));
            } else {
                binding.labelText.setTextColor(FilterGroupAdapter.this.context.getResources().getColorStateList(R.color.selector_adjust_style_group_name));
            }
        }

        private FilterGroupAdapter outerAdapter() {
            return FilterGroupAdapter.this;
        }
    }

    /**
     * Partial-update codes for group rows; the payload overload of onBindViewHolder sends any
     * other value to a full bind.
     */
    private static final int TYPE_REFRESH_GROUP_SELECTION = 0x01;
    private static final int TYPE_REFRESH_GROUP_NAME_COLOR = 0x02;

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position, @NonNull @NotNull List payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        // Button rows have no partial path and always rebind fully.
        if (!(holder instanceof GroupViewHolder)) {
            onBindViewHolder(holder, position);
            return;
        }
        GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
        for (Object p : payloads) {
            // Payloads must be Integers, and each queued one is applied in order.
            switch ((int) p) {
                default:
                    GroupViewHolder.bindGroup(groupViewHolder);
                    break;
                case TYPE_REFRESH_GROUP_SELECTION:
                    groupViewHolder.updateSelection();
                    break;
                case TYPE_REFRESH_GROUP_NAME_COLOR:
                    GroupViewHolder.refreshNameColor(groupViewHolder);
                    break;
            }
        }
    }
}
