/*
 * Turns touches on a disabled SeekBar into a signed adjustment value, moves a separate thumb image
 * along the track, and shows the value in a PopupWindow above the thumb. In bidirectional mode the
 * track runs 0..200 with 100 as zero; otherwise it runs 0..100. applyProgress encodes the value
 * into the SeekBar's primary and secondary progress and getProgress decodes it, so the two must
 * change together. Popup hides are posted as tasks tagged with hideTaskId, and each layout re-runs
 * updateProgressPopup until the track and thumb have real widths.
 */
package com.prilaren.whatsappbeautycam.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.cherisher.beauty.camera.videocall.R;

import app.media.util.DeviceUtils;
import app.camera.widget.SeekbarProgressView;

public class AdjustSeekBar extends ConstraintLayout {

    public SeekBar seekBar;
    public ImageView thumb;
    public ImageView add;
    public SeekbarProgressView progressPopup;
    public PopupWindow progressPopupWindow;
    /**
     * When true, a gesture is accepted only if it starts inside the thumb image's bounds;
     * otherwise any x between the SeekBar's left and right edges starts it.
     */
    public boolean touchOnlyOnThumb = false;

    /**
     * Set while a gesture accepted on ACTION_DOWN is in progress; dispatchTouchEvent passes it to
     * the parent so ancestors don't intercept the drag.
     */
    public boolean dragging = false;
    /**
     * Minimum milliseconds between onProgressChanged calls during ACTION_MOVE; the integer
     * division gives 41 ms, about 24 calls a second.
     */
    public long notifyInterval = 1000 / 24;
    /**
     * Reset to -1 on each ACTION_DOWN, so the time difference on the first move exceeds any
     * interval and notifies at once.
     */
    public long lastNotifyTime = -1;
    /**
     * Records whether the latest move notified the listener; if it didn't, ACTION_UP or
     * ACTION_CANCEL sends the final value so the end of a drag is always reported.
     */
    public boolean notifiedInProgress = false;
    /**
     * Checked by the posted dismiss tasks and before onTouchEnd, so neither the popup nor the
     * listener is touched after the view leaves the window.
     */
    public boolean detached;

    /**
     * Stays true until updateProgressPopup finds nonzero widths for both the track and the thumb,
     * and each onLayout retries while it is true.
     */
    public boolean needsLayoutUpdate = true;
    /**
     * Popup anchor in window coordinates, written by updatePopupPosition; -1 until it is first
     * computed.
     */
    public int popupX = -1;
    public int popupY = -1;
    public float popupOffsetY;

    public SeekBarListener listener;
    /**
     * Token for delayed popup dismissals. Each scheduling or new touch increments it, and a posted
     * task dismisses only if the value still matches the one it captured, so a later touch voids
     * an earlier pending hide.
     */
    public int hideTaskId;
    public boolean bidirectional;
    public ImageView center;
    public ImageView sub;

    public AdjustSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by position in R.styleable.AdjustSeekBar, so these indices must follow
        // that array's order.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AdjustSeekBar, 0, 0);
        boolean bidirectional = typedArray.getBoolean(7, false);
        boolean hideStartIc = typedArray.getBoolean(8, false);
        float trackMargin = typedArray.getDimension(2, 0);
        // -1 when the attribute is absent; only positive widths override the icons' layout width.
        float iconWidth = typedArray.getDimension(4, -1);
        popupOffsetY = typedArray.getDimension(6, DeviceUtils.dpToPx(30));
        boolean keepLayout = typedArray.getBoolean(5, true);
        touchOnlyOnThumb = typedArray.getBoolean(9, false);
        Drawable subDrawable = null;
        Drawable addDrawable = null;
        if (!hideStartIc) {
            if (typedArray.getBoolean(0, true)) {
                subDrawable = typedArray.getDrawable(3);
                addDrawable = typedArray.getDrawable(1);
            } else {
                subDrawable = typedArray.getDrawable(3);
                addDrawable = typedArray.getDrawable(1);
            }
        }
        typedArray.recycle();

        this.bidirectional = bidirectional;
        // Inflating with this as root attaches the layout's children to this view, so the
        // findViewById calls below must come after it.
        inflate(getContext(), R.layout.view_adjust_seekbar, this);

        seekBar = findViewById(R.id.seek_bar);

        thumb = findViewById(R.id.iv_thumb);
        center = findViewById(R.id.iv_center_point);
        sub = findViewById(R.id.iv_sub);
        add = findViewById(R.id.iv_add);

        progressPopup = new SeekbarProgressView(getContext());
        progressPopup.setForegroundGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The window is as wide as the screen and 40dp tall and is shown at x 0, and setProgressX
        // shifts the text horizontally inside it.
        progressPopupWindow = new PopupWindow(progressPopup, DeviceUtils.getScreenWidth(), getProgressTextViewHeight());

        // A null drawable hides the icon with GONE so it takes no space.
        if (subDrawable == null) {
            sub.setVisibility(View.GONE);
        } else {
            if (iconWidth > 0) {
                ViewGroup.LayoutParams layoutParams = sub.getLayoutParams();
                layoutParams.width = (int) iconWidth;
                sub.setLayoutParams(layoutParams);
            }
            sub.setImageDrawable(subDrawable);
            sub.setVisibility(View.VISIBLE);
        }
        if (addDrawable == null) {
            add.setVisibility(View.GONE);
        } else {
            if (iconWidth > 0) {
                ViewGroup.LayoutParams layoutParams = add.getLayoutParams();
                layoutParams.width = (int) iconWidth;
                add.setLayoutParams(layoutParams);
            }
            add.setImageDrawable(addDrawable);
            add.setVisibility(View.VISIBLE);
        }
        if (trackMargin > 0) {
            LayoutParams params = (LayoutParams) seekBar.getLayoutParams();
            params.setMarginStart((int) trackMargin);
            params.setMarginEnd((int) trackMargin);
        }
        // Disabled so the SeekBar doesn't react to touches itself; its value is set only through
        // applyProgress, which onTouchEvent feeds.
        seekBar.setEnabled(false);
        // setBidirectional sets the max and the center mark, then re-applies the value so the
        // primary and secondary split matches the new middle.
        setBidirectional(this.bidirectional);
        setKeepLayout(keepLayout);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // 0 is View.VISIBLE. For any other value the popup is dismissed in a posted task with a
        // fresh hideTaskId, which also voids a pending 500 ms hide from onTouchEvent.
        if (0 != visibility) {
            int currentId = ++hideTaskId;
            postDelayed(() -> {
                if (!detached && currentId == hideTaskId) {
                    if (null != progressPopupWindow) {
                        try {
                            progressPopupWindow.dismiss();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, 0);
        }
    }

    private int getMiddle() {
        // Raw SeekBar position that means zero: 100 when bidirectional (max 200), otherwise 0.
        return this.bidirectional ? (int) (seekBar.getMax() / 2f) : 0;
    }

    private int getProgressTextViewHeight() {
        return dpToPx(40);
    }

    private int getProgressTextViewWidth() {
        return dpToPx(40);
    }

    private void setAbsoluteProgress(int progress) {
        // Converts a raw track position to a signed value: in bidirectional mode, raw 150 becomes
        // 50 and raw 40 becomes -60.
        applyProgress(progress - getMiddle(), false);
    }

    public final int dpToPx(float dp) {
        Context context = getContext();
        Resources r = context.getResources();
        // Adding 0.5 before the int cast rounds to the nearest pixel: 15dp at density 1.5 is 22.5,
        // which becomes 23.
        return (int) (dp * r.getDisplayMetrics().density + 0.5f);
    }

    public int getAbsoluteMax() {
        return seekBar.getMax();
    }

    public int getMax() {
        // The largest signed value is 100 in either mode, because the bidirectional track spans
        // -100..100.
        return this.bidirectional ? (int) (seekBar.getMax() / 2f) : seekBar.getMax();
    }

    /**
     * Decodes what applyProgress wrote. A positive value sits in the secondary progress with the
     * primary held at the middle; any other value sits in the primary. In bidirectional mode,
     * secondary 130 gives 30, and secondary 100 with primary 60 gives -40.
     */
    public int getProgress() {
        int middle = getMiddle();
        int progress = seekBar.getSecondaryProgress();
        //大于0的值
        if (progress > middle) {
            return progress - middle;
        }
        return seekBar.getProgress() - middle;
    }

    /**
     * Same decoding without subtracting the middle, giving the raw position 0..max that
     * updateProgressPopup uses to place the thumb.
     */
    private int getAbsoluteProgress() {
        int middle = getMiddle();
        int progress = seekBar.getSecondaryProgress();
        //大于0的值
        if (progress > middle) {
            return progress;
        }
        return seekBar.getProgress();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
    }

    @Override
    public void onDetachedFromWindow() {
        detached = true;
        // Dismissed directly because the posted dismiss tasks skip their work once detached is
        // true.
        if (progressPopupWindow != null && progressPopupWindow.isShowing()) {
            progressPopupWindow.dismiss();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (needsLayoutUpdate) {
            updateProgressPopup();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measures the SeekBar again with this view's specs and pins its layout height to the
        // measured height.
        measureChild(seekBar, widthMeasureSpec, heightMeasureSpec);

        LayoutParams params = (LayoutParams) seekBar.getLayoutParams();
        params.height = seekBar.getMeasuredHeight();
        seekBar.setLayoutParams(params);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            boolean listen = false;
            // thumb.getX and getY are in this view's coordinates, the same space as event.getX and
            // getY.
            if (this.touchOnlyOnThumb) {
                float x = event.getX();
                float y = event.getY();
                listen = x >= thumb.getX() && x <= thumb.getX() + thumb.getWidth() && y >= thumb.getY() && y <= thumb.getY() + thumb.getHeight();
            } else {
                listen = isTouchInSeekBar(event.getX());
            }
            // Returning false on ACTION_DOWN means no further events of this gesture reach this
            // view.
            if (!listen) {
                return false;
            }

            dragging = true;
            lastNotifyTime = -1;
            notifiedInProgress = false;

            getProgress();

            if (listener != null) {
                listener.onTouchStart(this);
            }
        }

        // Runs for every event, including the down, so the value jumps to the finger. With the
        // SeekBar at left 40 and 400 wide, x 240 gives 200 / 400 = 0.5, which is 100 on a 200 max
        // track and 0 when signed.
        float trackPos = Math.max(0, event.getX() - seekBar.getLeft());
        float clamped = Math.min(seekBar.getLeft() + seekBar.getWidth(), trackPos);
        float currentPos = clamped / seekBar.getWidth();
        int newProgress = (int) (currentPos * seekBar.getMax());

        setAbsoluteProgress(newProgress);

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            long currentTime = System.currentTimeMillis();
            notifiedInProgress = (Math.abs(currentTime - lastNotifyTime) > notifyInterval);

            if (notifiedInProgress && listener != null) {
                lastNotifyTime = currentTime;
                notifiedInProgress = true;

                listener.onProgressChanged(this, getProgress(), true);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP ||
                event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A down followed by an up with no qualifying move also lands here, so a plain tap
            // reports its value once.
            if (!notifiedInProgress && listener != null) {
                listener.onProgressChanged(this, getProgress(), true);
            }
            dragging = false;
            // onTouchEnd is sent only while attached and, when the context is an Activity, only
            // while that Activity is neither finishing nor destroyed.
            if (listener != null && !detached) {
                boolean activityFinished = true;
                if (getContext() instanceof Activity) {
                    Activity context = (Activity) getContext();
                    if (context.isFinishing() || context.isDestroyed()) {
                        activityFinished = false;
                    }
                }
                if (activityFinished) {
                    listener.onTouchEnd(this);
                }
            }
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Bumping the token voids any hide still pending from an earlier release before the
            // popup is reshown at the thumb.
            hideTaskId++;

            if (progressPopupWindow.isShowing()) {
                progressPopupWindow.dismiss();
            }

            updatePopupPosition();
            progressPopup.setProgressX(popupX);
            progressPopupWindow.showAtLocation(this, Gravity.NO_GRAVITY, 0, popupY);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            updatePopupPosition();
            progressPopup.setProgressX(popupX);
        } else if (event.getAction() == MotionEvent.ACTION_UP ||
                event.getAction() == MotionEvent.ACTION_CANCEL
        ) {
            // Hides the popup 500 ms after release unless a new touch or a visibility change bumps
            // hideTaskId first.
            int currentId = ++hideTaskId;
            postDelayed(() -> {
                if (!detached && currentId == hideTaskId) {
                    if (null != progressPopupWindow) {
                        try {
                            progressPopupWindow.dismiss();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, 500L);
        }

        return true;
    }

    public final boolean isTouchInSeekBar(float x) {
        return x >= seekBar.getLeft() && x <= seekBar.getRight();
    }

    public final void updateProgressPopup() {
        needsLayoutUpdate = seekBar.getWidth() == 0 || thumb.getWidth() == 0;

        if (needsLayoutUpdate) {
            return;
        }

        // The thumb travels over the track width minus its own width so it stays inside the track:
        // track 400, thumb 40 and raw 150 of 200 give 0.75 × 360 = 270 px from the track's left.
        float maxThumbOffset = seekBar.getWidth() - thumb.getWidth();
        float currentNormalized = getAbsoluteProgress() / (float) seekBar.getMax();
        float thumbPos = maxThumbOffset * currentNormalized;

        thumb.setX(seekBar.getLeft() + thumbPos);

        int progress = getProgress();
        // Positive values get a "+", negatives already carry "-", and zero shows as "0".
        String prefix = progress > 0 ? "+" : "";
        progressPopup.getTextView().setText(prefix + progress);

        updatePopupPosition();
        progressPopup.setProgressX(popupX);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Uses dragging as the previous event left it, so the request takes effect from the first
        // event after an accepted down and is lifted on the first event after release.
        getParent().requestDisallowInterceptTouchEvent(dragging);
        return super.dispatchTouchEvent(ev);
    }

    public void applyProgress(int progress, boolean callListener) {
        int middle = getMiddle();
        // offset is the raw position; a positive value keeps the primary at the middle and moves
        // the secondary, so in bidirectional mode 30 gives primary 100 and secondary 130.
        int offset = progress + middle;
        if (offset > middle) {
            seekBar.setProgress(middle);
            // Stepping through offset - 1 and offset + 1 makes the final
            // setSecondaryProgress(offset) a change of value even when offset was already stored.
            seekBar.setSecondaryProgress(offset - 1);
            seekBar.setSecondaryProgress(offset + 1);
            seekBar.setSecondaryProgress(offset);
        } else {
            // Zero or negative values move the primary instead: -40 gives primary 60 with the
            // secondary parked at 100.
            seekBar.setProgress(offset);

            seekBar.setSecondaryProgress(middle - 1);
            seekBar.setSecondaryProgress(middle + 1);
            seekBar.setSecondaryProgress(middle);
        }

        // fromUser is false here; touch input arrives through setAbsoluteProgress with
        // callListener false, and onTouchEvent reports it instead.
        if (listener != null && callListener) {
            listener.onProgressChanged(this, progress, false);
        }
        updateProgressPopup();
        seekBar.requestLayout();
    }

    public final void updatePopupPosition() {
        int[] seekBarWindowPos = new int[2];
        int[] thumbWindowPos = new int[2];

        seekBar.getLocationInWindow(seekBarWindowPos);
        thumb.getLocationInWindow(thumbWindowPos);

        float popupX = thumbWindowPos[0] + (thumb.getWidth() - getProgressTextViewWidth()) * 0.5f;
        this.popupX = (int) popupX;
        this.popupY = (int) (thumbWindowPos[1] - this.popupOffsetY);
    }


    public void setStartIcon(int resId) {
        sub.setImageResource(resId);
    }

    public void setStartIvRotation(int degree) {
        sub.setRotation(degree);
    }

    public void setEndIvRotation(int degree) {
        add.setRotation(degree);
    }

    public void setCenterPointDrawable(int resId) {
        if (null != center) {
            center.setImageResource(resId);
        }
    }

    public void setThumbDrawable(int resId) {
        if (null != thumb) {
            thumb.setImageResource(resId);
        }
    }

    public void setTrackDrawable(int resId) {
        if (null != seekBar) {
            Drawable drawable = null;
            try {
                drawable = resId == 0 ? null : ResourcesCompat.getDrawable(getResources(), resId, null);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            if (null == drawable) {
                drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.drawable_cam_adjust_seek_bar, null);
            }
            // Identity check; a different drawable takes over the old one's bounds so it covers
            // the same area.
            if (seekBar.getProgressDrawable() == drawable) {
                return;
            }
            Rect original = seekBar.getProgressDrawable().getBounds();
            seekBar.setProgressDrawable(drawable);
            seekBar.getProgressDrawable().setBounds(original);
        }
    }

    public void setBidirectional(boolean bidirectional) {
        if (bidirectional) {
            // Both modes use 100 steps per side, and getMiddle and getMax derive them from this
            // max.
            seekBar.setMax(100 * 2);
            center.setVisibility(VISIBLE);
        } else {
            seekBar.setMax(100);
            center.setVisibility(GONE);
        }
        this.bidirectional = bidirectional;
        // getProgress is read after the mode changes, so it decodes the stored positions against
        // the new middle.
        applyProgress(getProgress(), false);
        invalidate();
    }

    /**
     * Accepts strings that Color.parseColor understands, such as "#RRGGBB"; other strings make it
     * throw IllegalArgumentException.
     */
    public void setProgressTextColor(String colorStr) {
        if (progressPopup != null)
            progressPopup.getTextView().setTextColor(Color.parseColor(colorStr));
    }

    public void setSeekBarListener(SeekBarListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        applyProgress(progress, true);
    }

    public void setKeepLayout(boolean keepLayout) {
        // INVISIBLE keeps the spacer's room in the layout, and GONE removes it.
        findViewById(R.id.view_keep).setVisibility(keepLayout ? INVISIBLE : GONE);
    }

    public void setNotifyInterval(long notifyInterval) {
        this.notifyInterval = notifyInterval;
    }

    /**
     * onTouchStart and onTouchEnd bracket a drag; onProgressChanged carries signed values, with
     * fromUser true from touches and false from applyProgress.
     */
    public interface SeekBarListener {

        void onTouchStart(AdjustSeekBar seekBar);

        void onProgressChanged(AdjustSeekBar seekBar, int progress, boolean fromUser);

        void onTouchEnd(AdjustSeekBar seekBar);
    }

    public void setSeekBarElevation(float elevation) {
        center.setElevation(elevation);
        thumb.setElevation(elevation);
        seekBar.setElevation(elevation);
        // Clips the SeekBar to a rounded rectangle inset 1dp on the left and right with 5dp
        // corners; the same outline shapes the elevation shadow.
        seekBar.setClipToOutline(true);
        seekBar.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(DeviceUtils.dpToPx(1), 0, view.getWidth() - DeviceUtils.dpToPx(1), view.getHeight(), DeviceUtils.dpToPx(5));
            }
        });
    }
}
