/*
 * Lists the beauty effects this device may offer, each with a picture, a name and a dot for
 * effects whose intensity is in use, and reports a tap as that effect's id. Rows read the current
 * selection and intensity map from the shared EffectSettingsManager when they draw. Selection and
 * intensity events from LiveEventBus make every row redraw with a payload, so only the selection
 * state or the dot is refreshed rather than the whole row. isDarkTheme picks which colour selector
 * the names use.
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
import com.prilaren.whatsappbeautycam.entity.BeautyItem;
import com.prilaren.whatsappbeautycam.viewmodel.event.BeautyIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedBeautyEvent;

import app.ui.binding.ListItemBinding2;
import app.media.util.DeviceUtils;
import app.media.BeautyItemRegistry;
import app.media.FontManager;
import app.beauty.settings.EffectSettingsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class BeautyAdapter extends RecyclerView.Adapter {

    public final EffectSettingsManager viewModel;
    public final List<BeautyItem> items = new ArrayList<>();
    /**
     * Holds each Observer under the bus key it was registered with, which is the event class's
     * toString.
     */
    public Map<String, Observer> observers = new HashMap<>();
    public Context context;
    public OnItemClickListener itemClickListener;
    public boolean isDarkTheme;

    public BeautyAdapter(Context context) {
        this.context = context;
        // only items whose RAM restriction is below the device's level are offered
        int ramLevel = DeviceUtils.getTotalMemoryGb();
        // The comparison is strict: with a level of 4, an item restricted to 4 is left out and one
        // restricted to 3 is kept. The list is copied once here, so later registry changes do not
        // show.
        List<BeautyItem> filteredItems = new ArrayList<>();
        for (Object item : BeautyItemRegistry.INSTANCE.getItems()) {
            if (((BeautyItem) item).getRamRestrict() < ramLevel) {
                filteredItems.add((BeautyItem) item);
            }
        }
        items.addAll(filteredItems);
        viewModel = EffectSettingsManager.getInstance();

        Observer selectedObserver = this::onSelectedChanged;
        observers.put(SelectedBeautyEvent.class.toString(), selectedObserver);
        // Sticky observation delivers the latest event already posted as soon as the observer is
        // added. observeStickyForever is not bound to a lifecycle, so the observer stays
        // registered until it is removed from the bus.
        LiveEventBus.get(SelectedBeautyEvent.class.toString()).observeStickyForever(selectedObserver);

        Observer intensityObserver = this::onIntensityUpdated;
        observers.put(BeautyIntensityUpdateEvent.class.toString(), intensityObserver);
        LiveEventBus.get(BeautyIntensityUpdateEvent.class.toString()).observeStickyForever(intensityObserver);

    }

    public void onSelectedChanged(Object event) {
        // Sends payload 1 to every row, because the rows that gained or lost the selection are not
        // tracked. Each row then compares its own id with the current selection.
        notifyItemRangeChanged(0, getItemCount(), 1);
    }

    public void onIntensityUpdated(Object event) {
        // An update id of -1 skips the refresh. Any other id sends payload 2 to every row, so each
        // dot is re-evaluated.
        if (((BeautyIntensityUpdateEvent) event).updatedId != -1) {
            notifyItemRangeChanged(0, getItemCount(), 2);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        BeautyViewHolder tempHolder = (BeautyViewHolder) holder;
        tempHolder.bind(items.get(position));
    }

    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View itemLayout = View.inflate(parent.getContext(), R.layout.item_beauty_item_view_holder, null);
        // binds the views by hand and reports the first one that is missing
        int missingId = R.id.iv_beauty_image;
        ImageView imageView = (ImageView) itemLayout.findViewById(R.id.iv_beauty_image);
        if (imageView != null) {
            missingId = R.id.tv_beauty_name;
            TextView titleText = (TextView) itemLayout.findViewById(R.id.tv_beauty_name);
            if (titleText != null) {
                missingId = R.id.using_dot;
                View usingDot = itemLayout.findViewById(R.id.using_dot);
                if (usingDot != null) {
                    ListItemBinding2 binding = new ListItemBinding2((ConstraintLayout) itemLayout, imageView, titleText, usingDot);
                    return new BeautyViewHolder(binding);
                }
            }
        }
        String resourceName = itemLayout.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Payloads from several notifications can arrive together in one list, so each one is applied
     * in turn. An empty list is RecyclerView's request for a full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int i, @NonNull @NotNull List list) {
        BeautyViewHolder tempHolder = (BeautyViewHolder) holder;
        if (list.isEmpty()) {
            tempHolder.bind(items.get(i));
        } else {
            // payloads: 1 selection, 2 using dot, 3 text color
            for (Object payload : list) {
                switch ((int) payload) {
                    case 1:
                        tempHolder.updateSelection();
                        break;
                    case 3:
                        tempHolder.updateTextColor();
                        break;
                    case 2:
                        tempHolder.updateUsingDot(items.get(i));
                        break;
                    default:
                        // An unknown payload value falls back to a full bind.
                        tempHolder.bind(items.get(i));
                }
            }
        }
    }

    public class BeautyViewHolder extends RecyclerView.ViewHolder {

        public final ListItemBinding2 binding;

        public BeautyViewHolder(ListItemBinding2 binding) {
            super(binding.rootView);
            this.binding = binding;
            // Reports the item's effect id, not its position, looked up from the row's adapter
            // position at click time.
            binding.rootView.setOnClickListener(view -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(items.get(getAdapterPosition()).getId());
                }
            });
        }

        /**
         * Sets the picture and name, then the three parts that payloads can also refresh on their
         * own.
         */
        public void bind(BeautyItem beautyItem) {
            binding.imageView.setImageResource(beautyItem.getPicResId());
            binding.titleText.setText(beautyItem.getNameResId());
            updateSelection();
            updateUsingDot(beautyItem);
            updateTextColor();
        }

        public void updateSelection() {
            // Both sides are effect ids; the row counts as selected when its id equals the
            // manager's current selection value.
            boolean isSelected = viewModel.beautySelection.getValue() == items.get(getAdapterPosition()).getId();
            // setSelected on the root also marks its child views selected, so colour selectors
            // such as the one set in updateTextColor switch with it.
            binding.rootView.setSelected(isSelected);
            binding.titleText.setTypeface(FontManager.getInstance().getFont(context, isSelected));
        }

        public void updateTextColor() {
            if (isDarkTheme) {
                // Only the selector is swapped here; the colour shown then follows the view's
                // selected state.
                binding.titleText.setTextColor(context.getResources().getColorStateList(R.color.selector_adjust_beauty_text_dark));
            } else {
                binding.titleText.setTextColor(context.getResources().getColorStateList(R.color.selector_adjust_bottom_text));
            }
        }

        public void updateUsingDot(BeautyItem beautyItem) {
            Map<Integer, Double> beautyIntensities = viewModel.beautyIntensities.getValue();
            // The dot shows only for a stored intensity that rounds to a nonzero whole number: 0.4
            // rounds to 0 and hides it, 0.5 rounds to 1 and shows it, and an effect missing from
            // the map hides it.
            if (beautyIntensities.containsKey(beautyItem.getId())
                    && Math.round(beautyIntensities.get(beautyItem.getId())) != 0) {
                binding.usingDot.setVisibility(View.VISIBLE);
            } else {
                binding.usingDot.setVisibility(View.GONE);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int id);
    }

}
