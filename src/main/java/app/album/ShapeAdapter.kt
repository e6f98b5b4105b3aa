/*
 * Shows the shape items of the currently selected group as a RecyclerView list and keeps the rows
 * in step with events on LiveEventBus. A group event rebuilds `shapes` from ShapeTable, using the
 * group cache when it has an entry. Selection and intensity events only trigger partial rebinds,
 * tagged with integer payloads. The view holder reads the selected shape, the group selection and
 * the intensities from the EffectSettingsManager singleton each time it binds. Row taps hand the
 * tapped ShapeItem to `listener`.
 */
package app.album

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.beauty.adjust.ShapeItemCallback
import app.beauty.settings.EffectSettingsManager
import app.media.FontManager
import app.media.ShapeTable
import app.ui.binding.ItemFilterBinding
import com.cherisher.beauty.camera.videocall.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.prilaren.whatsappbeautycam.entity.ShapeItem
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedShapeEvent
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedShapeGroupEvent
import com.prilaren.whatsappbeautycam.viewmodel.event.ShapeIntensityUpdateEvent

class ShapeAdapter(var context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    interface ShapeSelectListener {
        fun onShapeSelected(shapeItem: ShapeItem)
    }


    /**
     * Read only when updateTextColor runs, so changing this alone leaves rows that are already
     * bound unchanged until they are rebound.
     */
    @JvmField
    var darkMode = false
    @JvmField
    val shapes: MutableList<ShapeItem> = ArrayList()
    @JvmField
    var listener: ShapeSelectListener? = null
    val viewModel: EffectSettingsManager = EffectSettingsManager.getInstance()


    /**
     * Holds each bus observer under the same class-name key as its bus channel;
     * observeStickyForever registrations are not bound to a lifecycle, so they stay active until
     * removed with this same instance.
     */
    @JvmField
    val observers: MutableMap<String, Observer<Any>> = HashMap()

    /**
     * Sticky observers also receive the last event already posted on a channel, so an adapter
     * created after a group was chosen fills its list at once.
     */
    init {
        var observer: Observer<Any> = Observer { value: Any ->
            onSelectedShapeGroupEvent(
                value
            )
        }
        observers[SelectedShapeGroupEvent::class.java.toString()] = observer
        LiveEventBus.get<Any>(SelectedShapeGroupEvent::class.java.toString()).observeStickyForever(observer)

        observer = Observer { value: Any -> onSelectedShapeEvent(value) }
        observers[SelectedShapeEvent::class.java.toString()] = observer
        LiveEventBus.get<Any>(SelectedShapeEvent::class.java.toString()).observeStickyForever(observer)

        observer = Observer { value: Any -> onShapeIntensityUpdated(value) }
        observers[ShapeIntensityUpdateEvent::class.java.toString()] = observer
        LiveEventBus.get<Any>(ShapeIntensityUpdateEvent::class.java.toString()).observeStickyForever(observer)
    }


    /**
     * The event object is only type-checked; the group id itself comes from
     * viewModel.shapeGroupSelection.
     */
    fun onSelectedShapeGroupEvent(o: Any) {
        o as SelectedShapeGroupEvent
        val value = viewModel.shapeGroupSelection.value
        shapes.clear()
        // Throws if no group has been selected yet, because a group event is expected to follow a
        // selection.
        val groupId: Int = value!!
        // the shapes of a group are filtered once and then cached
        val groupShapes: List<ShapeItem> = if (ShapeTable.shapesByGroup[groupId] != null) {
            // For example, the first event for group 2 scans every ShapeTable shape and stores the
            // matches under key 2; later events for group 2 reuse that stored list.
            ShapeTable.shapesByGroup[groupId]!!
        } else {
            val filtered = ArrayList<ShapeItem>()
            for (shape in ShapeTable.shapes) {
                if (shape.groupId == groupId) {
                    filtered.add(shape)
                }
            }
            ShapeTable.shapesByGroup[groupId] = filtered
            filtered
        }
        // Copies the items into `shapes`, so a later clear() of `shapes` leaves the cached group
        // list intact.
        shapes.addAll(groupShapes)
        notifyDataSetChanged()
    }

    fun onSelectedShapeEvent(o: Any) {
        o as SelectedShapeEvent
        // Every row is refreshed, because both the previously selected row and the newly selected
        // row have to change their state.
        notifyItemRangeChanged(0, itemCount, PAYLOAD_SELECT)

        val shapeMenuId = viewModel.shapeGroupSelection.value
        // In group 1 the dot depends on which shape is selected (see updateUsingDot), so the dots
        // must be refreshed as well.
        if (shapeMenuId != null && shapeMenuId == 1) {
            notifyItemRangeChanged(0, itemCount, PAYLOAD_UPDATE_USING_DOT)
        }
    }

    fun onShapeIntensityUpdated(o: Any) {
        // An updatedId of -1 causes no refresh at all.
        if ((o as ShapeIntensityUpdateEvent).updatedId != -1) {
            notifyItemRangeChanged(0, itemCount, PAYLOAD_UPDATE_USING_DOT)
        }
    }

    override fun getItemCount(): Int {
        return shapes.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ShapeViewHolder).bindItem()
    }

    /**
     * Looks up the three child views in turn; missingId always names the first one that was not
     * found, so the exception reports exactly which ID is missing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = View.inflate(
            context,
            R.layout.item_shape_item_view_holder,
            null
        )
        var missingId = R.id.iv_shape_image
        val iconView: ImageView? = view.findViewById(R.id.iv_shape_image)
        if (iconView != null) {
            missingId = R.id.tv_shape_name
            val titleView: TextView? = view.findViewById(R.id.tv_shape_name)
            if (titleView != null) {
                missingId = R.id.using_dot
                val usingDot: View? = view.findViewById(R.id.using_dot)
                if (usingDot != null) {
                    return ShapeViewHolder(
                        ItemFilterBinding(view as ConstraintLayout, iconView, titleView, usingDot)
                    )
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        val shapeViewHolder = holder as ShapeViewHolder
        // With no payload the row is fully rebound. Otherwise each payload runs only its own
        // partial update, in the order received, and any unknown payload falls back to a full
        // bind.
        if (payloads.isEmpty()) {
            shapeViewHolder.bindItem()
        } else {
            val i: Iterator<*> = payloads.iterator()
            while (i.hasNext()) {
                when ((i.next() as Int)) {
                    PAYLOAD_SELECT -> shapeViewHolder.refreshSelection()
                    // Passes the item at the bind position rather than adapterPosition, which
                    // bindItem uses.
                    PAYLOAD_UPDATE_USING_DOT -> shapeViewHolder.updateUsingDot(
                        shapes[position]
                    )

                    PAYLOAD_UPDATE_TEXT_COLOR -> shapeViewHolder.updateTextColor()
                    else -> shapeViewHolder.bindItem()
                }
            }
        }
    }

    inner class ShapeViewHolder(val binding: ItemFilterBinding) :
        RecyclerView.ViewHolder(binding.rootView) {

        fun bindItem() {
            // Uses adapterPosition, so it reads the row's current position in `shapes` even after
            // partial change notifications.
            val shapeItem = shapes[adapterPosition]
            binding.titleView.setText(shapeItem.nameResId)
            binding.iconView.setImageResource(shapeItem.picResId)

            updateSelectionState()
            updateUsingDot(shapeItem)
            updateTextColor()
        }

        fun refreshSelection() {
            updateSelectionState()
        }

        fun updateSelectionState() {
            // update shape selected state
            val shapeSelectedId = viewModel.getSelectedShapeValue()
            val shapeItem = shapes[adapterPosition]
            // A row counts as selected only when a selected shape exists and its id equals this
            // item's id; a null selection leaves every row unselected.
            val isSelected = shapeSelectedId != null && shapeSelectedId == shapeItem.id
            binding.rootView.isSelected = isSelected
            // The typeface follows the selected state, so a selected row and an unselected row can
            // use different fonts.
            binding.titleView.typeface = FontManager.getInstance().getFont(context, isSelected)
        }

        fun updateTextColor() {
            if (darkMode) binding.titleView.setTextColor(context.resources.getColorStateList(R.color.selector_adjust_beauty_text_dark))
            else binding.titleView.setTextColor(context.resources.getColorStateList(R.color.selector_adjust_bottom_text))
        }

        fun updateUsingDot(item: ShapeItem) {
            val value = viewModel.shapeIntensities.value!!
            // The intensity is rounded before the check, so for example 0.4 rounds to 0 and hides
            // the dot, while 0.6 rounds to 1 and shows it; a shape with no intensity entry also
            // hides it.
            if (value.containsKey(item.id) && Math.round(value[item.id]!!) != 0L
            ) {
                if (item.groupId == 1) {
                    // in group 1 the dot is only shown on the currently selected shape
                    val eyeBrowId = viewModel.shapeSelection.value!![1]
                    binding.overlayView.visibility =
                        if (eyeBrowId != null && item.id == eyeBrowId) View.VISIBLE else View.GONE
                } else {
                    binding.overlayView.visibility = View.VISIBLE
                }
            } else {
                binding.overlayView.visibility = View.GONE
            }
        }

        init {
            // set on item click listener
            binding.rootView.setOnClickListener {
                // Nothing happens on a tap until a listener has been set.
                if (listener != null) {
                    val item = shapes[adapterPosition]
                    (listener as ShapeItemCallback).onShapeSelected(item)
                }
            }
        }
    }

    companion object {
        /**
         * The payloads sent through notifyItemRangeChanged and matched in onBindViewHolder.
         */
        private const val PAYLOAD_SELECT = 1
        private const val PAYLOAD_UPDATE_USING_DOT = 2
        private const val PAYLOAD_UPDATE_TEXT_COLOR = 3
    }
}
