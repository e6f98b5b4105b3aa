/*
 * Shows a horizontal strip of mode labels that snaps one label to its center and reports which
 * mode is chosen. setModes wraps the caller's list in an empty Mode at each end, and the adapter
 * turns those into half-width spacers so the first and last real labels can reach the middle.
 * PagerSnapHelper aligns the nearest item, and when scrolling goes idle updateCenterItem records
 * the centered position in currentIndex, rebinds so only that label carries the underline
 * drawable, and calls onModeChanged. A drag start or a label tap first asks the listener
 * onModeChangeRequested; a refused drag is stopped and touches are blocked for 600 ms through
 * scrollToken. currentIndex and scrollToIndex count the spacers, while listener calls carry
 * Mode.id values.
 */
package com.prilaren.whatsappbeautycam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cherisher.beauty.camera.videocall.R;

import app.beauty.adjust.CameraModeListener;
import app.media.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class CameraModeView extends RecyclerView {

    /**
     * Adapter position of the centered item; 1 is the first real mode because position 0 is the
     * leading spacer.
     */
    public int currentIndex = 1;

    public List<Mode> modes;
    public PagerSnapHelper snapHelper;
    public LinearLayoutManager layoutManager;
    public boolean lightTheme = false;
    public int drawableRes;
    public int textColor;
    public ModeAdapter adapter;
    public ModeListener modeListener;
    public boolean touchEnabled = true;
    /**
     * Incremented on every refused drag; releaseScrollLock re-enables touch only when handed the
     * latest value, so an older pending release cannot end a newer lock.
     */
    public int scrollToken = 0;

    public CameraModeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        adapter = new ModeAdapter();
        setAdapter(adapter);
        // Kept in a field because scrollToIndex and onItemClick pass it to
        // snapHelper.calculateDistanceToFinalSnap.
        setLayoutManager(layoutManager = new CenterLayoutManager2(getContext()));
        addOnScrollListener(scrollListener);
        // Runs after the adapter is created, so setTheme's notifyDataSetChanged is reached; the
        // light theme is the default.
        setTheme(true);

        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(this);
    }

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {


        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // Idle is when the snap has settled, so the centered child is committed here rather
            // than in onScrolled.
            if (newState == SCROLL_STATE_IDLE) {
                updateCenterItem(CameraModeView.this);
            } else if (newState == SCROLL_STATE_DRAGGING && touchEnabled) {
                if (modeListener != null) {
                    // Uses the last touch x saved by onTouchEvent; it is -1 when the nearest label
                    // is a spacer or none lies within the view width, and that -1 is still passed
                    // to the listener.
                    int closestMode = getClosestModeOf(CameraModeView.this);
                    if (((CameraModeListener) modeListener).onModeChangeRequested(closestMode)) {

                    } else {
                        // refused: block touches for a short while and stop the drag
                        touchEnabled = false;
                        // Example: a refusal at 0 ms takes token 1 and another at 400 ms takes
                        // token 2; the release for 1 at 600 ms is ignored and the one for 2 at
                        // 1000 ms restores touch.
                        int token = ++scrollToken;
                        postDelayed(() -> releaseScrollLock(token), 600);
                        stopScroll();
                    }
                }
            }
        }
    };

    public static void updateCenterItem(CameraModeView view) {
        // Horizontal center of the view in its own coordinates, compared with each TextView
        // child's center.
        float needMinDistance = view.getWidth() * 0.5f;
        // Starting at the full width means a child counts only when its center lies less than one
        // width from the middle.
        float minDistance = view.getWidth();
        // Stays 0, the leading spacer, if no TextView child is attached.
        int centerIndex = 0;
        for (int idx = 0; idx < view.getChildCount(); ++idx) {
            View child = view.getChildAt(idx);
            if (child instanceof TextView) {
                float childXCenter = child.getLeft() - view.getScrollX() + child.getWidth() * 0.5f;
                float distance = Math.abs(childXCenter - needMinDistance);
                if (minDistance > distance) {
                    minDistance = distance;
                    centerIndex = view.getChildLayoutPosition(child);
                }
            }
        }
        // Only a real change rebinds and notifies, so settling on the same item fires nothing.
        // Example: width 1000, a label with left 420 and width 100 has its center at 470, distance
        // 30, and beats one centered at 600, distance 100.
        boolean notifyDataSet = view.currentIndex != centerIndex;
        view.currentIndex = centerIndex;
        if (notifyDataSet) {
            view.adapter.notifyDataSetChanged();
            if (view.modeListener != null) {
                ((CameraModeListener) view.modeListener).onModeChanged(view.modes.get(view.currentIndex).id);
            }
        }

    }

    /**
     * Last touch x and y in view coordinates, written on each handled touch and read when a drag
     * starts.
     */
    public final float[] touchPoint = new float[2];

    /**
     * Same nearest-center search as updateCenterItem but against the last touch x rather than the
     * view middle; positions 0 and the last are spacers and map to -1, real positions map to their
     * Mode.id.
     */
    private int getClosestTouchMode() {
        if (modes == null) return -1;
        float needMinDistance = touchPoint[0];
        float minDistance = getWidth();
        int centerIndex = -1;
        for (int idx = 0; idx < getChildCount(); ++idx) {
            View child = getChildAt(idx);
            if (child instanceof TextView) {
                float childXCenter = child.getLeft() - getScrollX() + child.getWidth() * 0.5f;
                float distance = Math.abs(childXCenter - needMinDistance);
                if (minDistance > distance) {
                    minDistance = distance;
                    centerIndex = getChildLayoutPosition(child);
                }
            }
        }
        if (centerIndex > 0 && centerIndex < modes.size() - 1) {
            return modes.get(centerIndex).id;
        } else {
            return -1;
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Cuts fling velocity to a tenth, e.g. 3000 px/s becomes 300, so a swipe carries the strip
        // a shorter distance before the snap.
        return super.fling((int) (velocityX * 0.1f), (int) (velocityY * 0.1f));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // While locked after a refused drag, every event is consumed here so neither the strip nor
        // the labels react.
        if (!touchEnabled) {
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!touchEnabled) {
            return true;
        }
        // Saved before the superclass handles the event, so a drag that starts on this event
        // already sees its position.
        touchPoint[0] = e.getX();
        touchPoint[1] = e.getY();
        return super.onTouchEvent(e);
    }


    public void setDrawable(final int resId) {
        this.drawableRes = resId;
    }

    /**
     * Finds the first real entry with the given id, skipping both spacers; an unknown id or the
     * current one does nothing. modes is read without a null check, so setModes must have run, and
     * the scroll only happens if the target label is attached.
     */
    public void setMode(final int mode) {
        int idx = -1;
        for (int i = 1; i < modes.size() - 1; ++i) {
            if (modes.get(i).id == mode) {
                idx = i;
                break;
            }
        }
        if (idx == -1 || currentIndex == idx) {
            return;
        }
        scrollToIndex(idx, true);
        if (modeListener != null) {
            ((CameraModeListener) modeListener).onModeChanged(modes.get(currentIndex).id);
        }
    }

    /**
     * Works only when the item at idx is attached. Otherwise it returns without scrolling.
     */
    public final void scrollToIndex(int idx, boolean smooth) {
        if (idx < 0 || modes == null || idx >= modes.size()) {
            return;
        }
        View targetChild = layoutManager.findViewByPosition(idx);
        if (targetChild == null) return;
        // The snap helper gives the x distance that would center the child, so the result matches
        // where a user snap would land.
        int[] offsets = snapHelper.calculateDistanceToFinalSnap(layoutManager, targetChild);
        if (offsets == null) return;
        if (smooth) {
            smoothScrollBy(offsets[0], 0);
        } else {
            scrollBy(offsets[0], 0);
        }
    }

    public void setModeListener(final ModeListener listener) {
        this.modeListener = listener;
    }

    public void setModes(@NonNull final List<Mode> modes) {
        // An empty list is logged and ignored, keeping any previous modes.
        if (modes.size() < 1) {
            Log.e("", "setModes: modes is empty");
            return;
        }
        // empty entries at both ends act as spacers
        this.modes = new ArrayList<>(modes.size() + 2);
        // Example: three modes become five entries, spacers at 0 and 4 and real modes at 1 to 3.
        this.modes.add(new Mode());
        this.modes.addAll(modes);
        this.modes.add(new Mode());
        adapter.notifyDataSetChanged();
        // scrollToIndex finds nothing until the new items are attached, hence the post;
        // currentIndex is not reset here.
        post(() -> {
            // scroll to the first real mode once laid out
            scrollToIndex(1, false);
        });
    }

    public void setTextColor(final int colorId) {
        this.textColor = colorId;
    }

    public void setTheme(boolean lightTheme) {
        // Both themes use the same underline drawable; only the text color and, in
        // onBindViewHolder, the shadow differ.
        if (lightTheme) {
            textColor = R.color.beauty_camera_mode_light;
            drawableRes = R.drawable.shape_shape_group_selected_line;
        } else {
            textColor = R.color.beauty_camera_mode_dark;
            drawableRes = R.drawable.shape_shape_group_selected_line;
        }
        this.lightTheme = lightTheme;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Counts the spacers too; the adapter uses it to find the last position.
     */
    public static int getItemCountOf(CameraModeView view) {
        return view.getItemCount();
    }

    public static int getClosestModeOf(CameraModeView view) {
        return view.getClosestTouchMode();
    }

    private int getItemCount() {
        return adapter != null ? adapter.getItemCount() : 0;
    }

    public void releaseScrollLock(int token) {
        if (scrollToken != token) {
            return;
        }
        touchEnabled = true;
    }

    /**
     * The no-argument form is used for spacers and leaves id 0 and a null name.
     */
    public static class Mode {
        public int id;
        public String name;

        public Mode() {
        }

        public Mode(final int id, final String name) {
            this.id = id;
            this.name = name;
        }
    }

    /**
     * onModeChangeRequested can veto a drag or tap by returning false; onModeChanged reports the
     * committed id.
     */
    public interface ModeListener {
        boolean onModeChangeRequested(int targetMode);

        void onModeChanged(int mode);
    }

    public class ModeAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            return modes != null ? modes.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull @org.jetbrains.annotations.NotNull RecyclerView.ViewHolder holder, int position) {
            // Spacer holders are skipped, so only labels get text, color, margins and a click
            // handler.
            if (holder instanceof ModeViewHolder) {
                ModeViewHolder vh = (ModeViewHolder) holder;
                final Mode mode = modes.get(position);
                vh.label.setGravity(Gravity.CENTER);
                vh.label.setTextColor(AppCompatResources.getColorStateList(vh.itemView.getContext(), textColor));
                vh.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                vh.label.setText(mode.name);
                vh.label.setCompoundDrawablePadding(DeviceUtils.dpToPx(1.0f));
                // A 1 px grey shadow only on the light theme; a zero radius removes it on the dark
                // one.
                vh.label.setShadowLayer(lightTheme ? 1.0f : 0.0f, 0.0f, 0.0f, 0x80333333);
                // Only the centered label shows the drawable below its text.
                if (position == currentIndex) {
                    vh.label.setCompoundDrawablePadding(DeviceUtils.dpToPx(1.0f));
                    vh.label.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, drawableRes);
                } else {
                    vh.label.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                // Selected is set on every label except the current one, so the color state list
                // resolves to its selected color for those labels.
                vh.label.setSelected(position != currentIndex);
                final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) vh.itemView.getLayoutParams();
                // 5 dp on both sides of a label; position 0 and the last position, held by
                // spacers, would get none.
                lp.setMarginStart(position == 0 ? 0 : DeviceUtils.dpToPx(5.0f));
                lp.setMarginEnd(position == getItemCountOf(CameraModeView.this) - 1 ? 0 : DeviceUtils.dpToPx(5.0f));
                vh.itemView.setLayoutParams(lp);

                // Captures this bind's position and Mode; each rebind replaces the listener.
                vh.label.setOnClickListener(v -> vh.onItemClick(position, mode, v));
            }
        }

        @NonNull
        @org.jetbrains.annotations.NotNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @org.jetbrains.annotations.NotNull ViewGroup parent, int viewType) {
            // getItemViewType returns the position, so the view type identifies the first and last
            // entries and holders are only reused at the same position.
            if (viewType == 0 || viewType == modes.size() - 1) {
                // half-width spacer so the first and last modes can be centered
                final View view = new View(getContext());
                // E.g. 540 px wide on a 1080 px strip; the 1 px height keeps spacers from adding
                // to the strip's height.
                int ww = (int) (parent.getMeasuredWidth() / 2.0f);
                view.setLayoutParams(new LayoutParams(ww, 1));
                return new SpacerViewHolder(view);
            } else {
                final TextView textView = new TextView(parent.getContext());
                textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                return new ModeViewHolder(textView);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

    public static class SpacerViewHolder extends RecyclerView.ViewHolder {
        public SpacerViewHolder(@NonNull @org.jetbrains.annotations.NotNull View itemView) {
            super(itemView);
        }
    }

    public class ModeViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public ModeViewHolder(@NonNull @org.jetbrains.annotations.NotNull TextView v) {
            super(v);
            label = v;
        }

        public void onItemClick(final int index, final Mode item, View v) {
            if (currentIndex == index) return;
            // While touches are blocked the listener is not asked; otherwise a false answer
            // cancels the tap.
            if (touchEnabled) {
                if (modeListener != null) {
                    if (!((CameraModeListener) modeListener).onModeChangeRequested(item.id)) {
                        return;
                    }
                }
            }
            // Scrolls this label to the center; the idle callback then commits it through
            // updateCenterItem.
            int[] offsets = snapHelper.calculateDistanceToFinalSnap(layoutManager, this.itemView);
            if (offsets != null) {
                smoothScrollBy(offsets[0], 0);
            }
        }
    }


    /**
     * Horizontal LinearLayoutManager whose smoothScrollToPosition reuses one slower
     * LinearSmoothScroller; the snap and scrollToIndex paths use smoothScrollBy and do not pass
     * through it.
     */
    public static final class CenterLayoutManager2 extends LinearLayoutManager {

        public RecyclerView.SmoothScroller scroller;

        public CenterLayoutManager2(Context context) {
            super(context, HORIZONTAL, false);
        }

        public CenterLayoutManager2(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            if (scroller == null) {
                scroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                        return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference);
                    }

                    @Override
                    public int getHorizontalSnapPreference() {
                        return super.getHorizontalSnapPreference();
                    }

                    @Override
                    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // 500 ms per inch: at 480 dpi about 1.04 ms per pixel, twenty times slower
                        // than the library's default of 25 ms per inch.
                        return 500f / displayMetrics.densityDpi;
                    }
                };
            }
            // The reused scroller gets a new target on each call.
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }
    }
}
