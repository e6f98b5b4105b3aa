/*
 * Lists the shape groups from ShapeTable that the device's GPU level supports, one labeled row
 * each. The row whose id equals shapeGroupSelection in EffectSettingsManager is marked as
 * selected. The list is fixed at construction. After that, only a SelectedShapeGroupEvent causes a
 * redraw, sent to all rows as payload 1 so just the selection is updated. Taps pass the tapped
 * item's id to the listener, and binding goes through static helpers on ShapeGroupViewHolder that
 * read items by adapter position.
 */
package app.album;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.cherisher.beauty.camera.videocall.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.whatsappbeautycam.entity.ShapeGroupItem;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedShapeGroupEvent;

import app.media.util.DeviceUtils;
import app.ui.binding.LabelItemBinding;
import app.media.ShapeTable;
import app.media.DebugSettings;
import app.media.GpuLevelDetector;
import app.beauty.adjust.ShapeIntensityCallback;
import app.beauty.settings.EffectSettingsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ShapeGroupAdapter extends RecyclerView.Adapter {
    /**
     * The click handler casts the listener to ShapeIntensityCallback, so an assigned listener has
     * to be of that type.
     */
    public interface ShapeGroupListener {
        void onIntensityChanged(int progress);
    }


    public final Context context;
    public final EffectSettingsManager viewModel;
    public final List<ShapeGroupItem> items = new ArrayList<>();
    public ShapeGroupListener listener;
    public boolean darkMode;

    /**
     * Observer kept under the event class's toString(), which is also its LiveEventBus channel
     * key.
     */
    public Map<String, Observer> observers = new HashMap<>();

    public ShapeGroupAdapter(Context context) {
        this.context = context;

        final int gpuLevel = GpuLevelDetector.gpuLevel;
        DebugSettings.getInstance().getCpuLevel();

        items.clear();
        // Only groups the device is capable of
        List<ShapeGroupItem> supportedGroups = new ArrayList<>();
        // A group stays when its device restriction does not exceed the GPU level; with level 2,
        // restrictions 0 to 2 stay and 3 is dropped.
        for (ShapeGroupItem it : ShapeTable.groups) {
            if (it.getDeviceRestrict() <= gpuLevel) {
                supportedGroups.add(it);
            }
        }
        items.addAll(supportedGroups);
        notifyDataSetChanged();

        viewModel = EffectSettingsManager.getInstance();

        // SelectedShapeGroupEvent
        Observer observerSelectedShapeGroup = this::onShapeGroupSelected;
        observers.put(SelectedShapeGroupEvent.class.toString(), observerSelectedShapeGroup);
        // Non-sticky: earlier selections are not replayed, but updateSelection reads the current
        // value from the view model on every bind.
        LiveEventBus.get(SelectedShapeGroupEvent.class.toString()).observeForever(observerSelectedShapeGroup);
    }

    public void onShapeGroupSelected(Object event) {
        // Payload 1 re-runs only updateSelection on every row.
        notifyItemRangeChanged(0, getItemCount(), 1);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        ShapeGroupViewHolder.bindItem((ShapeGroupViewHolder) holder);
    }

    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // Inflated with the adapter's context and no parent, whatever viewType is.
        View view = View.inflate(context, R.layout.item_shape_group_item_view_holder, null);
        // missingId follows the view being checked, so the exception names whichever of
        // selected_line or tv_group_name is absent first.
        int missingId = R.id.selected_line;
        View divider = view.findViewById(R.id.selected_line);
        if (divider != null) {
            missingId = R.id.tv_group_name;
            TextView labelText = (TextView) view.findViewById(R.id.tv_group_name);
            if (labelText != null) {
                LabelItemBinding binding = new LabelItemBinding((ConstraintLayout) view, divider, labelText);
                return new ShapeGroupViewHolder(binding);
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position, @NonNull @NotNull List payloads) {
        ShapeGroupViewHolder viewHolder = (ShapeGroupViewHolder) holder;
        // With no payloads the row is fully bound; otherwise 1 refreshes selection, 2 refreshes
        // the label color, and any other value rebinds.
        if (payloads.isEmpty()) {
            ShapeGroupViewHolder.bindItem(viewHolder);
        } else {
            for (Object obj : payloads) {
                int payload = (int) obj;
                switch (payload) {
                    case 1:
                        ShapeGroupViewHolder.refreshSelection(viewHolder);
                        break;
                    case 2:
                        ShapeGroupViewHolder.refreshNameColor(viewHolder);
                        break;
                    default:
                        ShapeGroupViewHolder.bindItem(viewHolder);
                        break;
                }
            }
        }
    }

    public class ShapeGroupViewHolder extends RecyclerView.ViewHolder {
        public final LabelItemBinding binding;

        public ShapeGroupViewHolder(LabelItemBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;

            binding.rootLayout.setOnClickListener(v -> {
                if (listener != null) {
                    // Passes the group's id, not its position, to onIntensityChanged.
                    int shapeGroupId = items.get(getAdapterPosition()).getId();
                    ((ShapeIntensityCallback) listener).onIntensityChanged(shapeGroupId);
                }
            });
        }

        public static void bindItem(ShapeGroupViewHolder holder) {
            // The adapter position indexes items directly because this adapter adds no extra rows.
            final ShapeGroupItem shapeGroupItem = holder.outerAdapter().items.get(holder.getAdapterPosition());

            holder.binding.labelText.setText(shapeGroupItem.getNameResId());
            holder.updateSelection();
            holder.updateNameColor();
        }

        public static void refreshSelection(ShapeGroupViewHolder holder) {
            holder.updateSelection();
        }

        public static void refreshNameColor(ShapeGroupViewHolder holder) {
            holder.updateNameColor();
        }

        public final void updateSelection() {
            final Integer selectionShapeGroupId = viewModel.shapeGroupSelection.getValue();
            final ShapeGroupItem shapeGroupItem = items.get(getAdapterPosition());
            // Nothing is selected while shapeGroupSelection holds null.
            boolean selected = selectionShapeGroupId != null && shapeGroupItem.getId() == selectionShapeGroupId;
            binding.rootLayout.setSelected(selected);
            binding.divider.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            // The underline spans half the label width, known only after layout
            binding.divider.post(() -> {
                ViewGroup.LayoutParams params = binding.divider.getLayoutParams();
                // A missing params object is replaced by one 3 dp high. The width is then set to
                // half the label's laid-out width, e.g. 90 px gives 45 px.
                if (params == null) {
                    params = new ViewGroup.LayoutParams(binding.labelText.getWidth() / 2, DeviceUtils.dpToPx(3.0f));
                }
                params.width = binding.labelText.getWidth() / 2;
                binding.divider.setLayoutParams(params);
            });
        }


        public final void updateNameColor() {
            // darkMode is only read here, so a change shows after a bind or a payload-2 refresh.
            if (darkMode) {
                binding.labelText.setTextColor(context.getResources().getColorStateList(R.color.selector_adjust_style_group_name_dark));
            } else {
                binding.labelText.setTextColor(context.getResources().getColorStateList(R.color.selector_adjust_style_group_name));
            }
        }

        private ShapeGroupAdapter outerAdapter() {
            return ShapeGroupAdapter.this;
        }
    }
}
