/*
 * Shows a floating two-image button that can be dragged anywhere on screen and slides to the
 * nearer side edge on release. Three seconds after release, or after becoming visible, snapToEdge
 * slides it half off-screen and collapses it to the second image. A tap on a collapsed button
 * slides it back and expands it, and every tap posts a show-panel event through
 * AdjustPanelManager. All slides run through animateX, and cancelMove stops the running one before
 * a new drag or slide.
 */
package com.prilaren.whatsappbeautycam.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cherisher.beauty.camera.videocall.R;
import com.prilaren.whatsappbeautycam.viewmodel.event.ShowAdjustPanelViewEvent;

import app.media.util.ScreenUtils;
import app.ui.binding.DualImageFrameBinding;
import app.beauty.settings.AdjustPanelManager;

import org.jetbrains.annotations.NotNull;

public class CameraCircleFloatingView extends FrameLayout {

    public static final long AUTO_HIDE_DELAY = (long) 3000f;
    /**
     * Button size in pixels, used to keep the button inside the screen and to push half of it
     * off-screen when collapsed.
     */
    public static final int FLOAT_WIDTH = ScreenUtils.dpToPx(54);
    public static final int FLOAT_HEIGHT = ScreenUtils.dpToPx(54);
    public final DualImageFrameBinding binding;

    public CameraCircleFloatingView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);
        View root = inflate(context, R.layout.floating_window_circle_beauty, this);
        int id = R.id.btn_beauty;
        // Binds both images by id; if either is missing, the constructor throws with that id's
        // resource name.
        ImageView imageOne = root.findViewById(R.id.btn_beauty);
        if (imageOne != null) {
            id = R.id.btn_pick_up;
            ImageView imageTwo = root.findViewById(R.id.btn_pick_up);
            if (imageTwo != null) {
                binding = new DualImageFrameBinding((FrameLayout) root, imageOne, imageTwo, (FrameLayout) root);
                // touchListener is already set here because field initializers run right after
                // super(), before this body.
                binding.imageOne.setOnTouchListener(touchListener);
                binding.imageTwo.setOnTouchListener(touchListener);
                {
                    // Bound to the Looper of the thread that constructs the view; it runs
                    // autoHideTask, which snaps the button to an edge.
                    handler = new Handler();
                    autoHideTask = () -> snapToEdge();
                    touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                }

                return;
            }
        }

        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    /**
     * True while the button shows the second image; expand and collapse act only when this
     * changes.
     */
    public boolean collapsed;
    /**
     * Holds the current slide; it stays set after the slide ends and is cleared only by
     * cancelMove.
     */
    public ValueAnimator moveAnimator;
    public Handler handler;
    public Runnable autoHideTask;
    public int touchSlop;

    public OnTouchListener touchListener = new OnTouchListener() {
        double lastRawX, lastRawY;
        private double lastX;
        private double lastY;
        private boolean isDrag;
        private long downTime;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Records the view and finger positions so later moves apply as deltas, and
                    // stops both the pending auto-hide and any running slide.
                    lastX = getX();
                    lastY = getY();
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    downTime = System.currentTimeMillis();
                    isDrag = false;

                    handler.removeCallbacks(autoHideTask);

                    cancelMove();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves within touchSlop of the down point on both axes are ignored, so a
                    // slightly jittery tap stays a tap.
                    if (Math.abs(event.getRawX() - lastRawX) < touchSlop && Math.abs(event.getRawY() - lastRawY) < touchSlop) {
                        break;
                    }
                    isDrag = true;
                    // Starting at x 100, moving the finger 50 px right gives 150, clamped between
                    // 0 and screen width minus FLOAT_WIDTH; y is clamped likewise within the real
                    // screen height.
                    int x = (int) (lastX + event.getRawX() - lastRawX);
                    int y = (int) (lastY + event.getRawY() - lastRawY);
                    setX(Math.max(getMinX(CameraCircleFloatingView.this), Math.min(x, getMaxX(CameraCircleFloatingView.this))));
                    setY(Math.max(0, Math.min(y, ScreenUtils.getRealScreenHeight() - FLOAT_HEIGHT)));
                    expand();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A tap is an up without a drag within one second of the down.
                    if (event.getAction() == MotionEvent.ACTION_UP && !isDrag && System.currentTimeMillis() - downTime < 1000) {
                        onClickWidget(CameraCircleFloatingView.this, view);
                    }

                    final float centerX = event.getRawX();
                    // Slides over 500 ms to the edge on the side where the finger lifted; on a
                    // 1080 px screen, a lift at raw x 600 goes right. The slide is skipped while
                    // moveAnimator is set, as when a tap on a collapsed button has just started
                    // onTap's slide.
                    if (moveAnimator == null && (!(getX() == getMinX(CameraCircleFloatingView.this)) ||
                            !(getX() == getMaxX(CameraCircleFloatingView.this)))) {
                        float startX = getX();
                        float toX = 0;
                        if (centerX >= ScreenUtils.getScreenWidth() / 2) {
                            startX = getX();
                            toX = getMaxX(CameraCircleFloatingView.this);
                        } else {
                            startX = getX();
                            toX = getMinX(CameraCircleFloatingView.this);
                        }
                        animateX(startX, toX, 500, null);
                    }

                    handler.removeCallbacks(autoHideTask);
                    handler.postDelayed(autoHideTask, AUTO_HIDE_DELAY);

                    break;

                default:
                    break;
            }
            return true;
        }
    };

    public static int getMaxX(CameraCircleFloatingView cameraCircleFloatingView) {
        return ScreenUtils.getScreenWidth() - FLOAT_WIDTH;
    }

    public static int getMinX(CameraCircleFloatingView cameraCircleFloatingView) {
        return 0;
    }

    public static void onClickWidget(CameraCircleFloatingView cameraCircleFloatingView, View view) {
        cameraCircleFloatingView.onTap();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            handler.removeCallbacks(autoHideTask);
            handler.postDelayed(autoHideTask, AUTO_HIDE_DELAY);
        } else {
            clearAnimation();
            handler.removeCallbacks(autoHideTask);
        }
    }

    public final void cancelMove() {
        if (moveAnimator != null) {
            moveAnimator.cancel();
            moveAnimator = null;
        }
    }

    public final void expand() {
        if (!collapsed) return;
        collapsed = false;
        binding.imageOne.setVisibility(View.VISIBLE);
        binding.imageTwo.setVisibility(View.GONE);
    }

    public interface MoveProgressListener {
        void onProgress(float v);
    }

    /**
     * Animates a fraction from 0 to 1 and sets x to from + (to - from) × fraction, so halfway from
     * 0 to -81 is -40.5; the listener gets the fraction on each frame.
     */
    public final void animateX(float from, float to, long duration, MoveProgressListener listener) {
        moveAnimator = ObjectAnimator.ofFloat(0, 1);
        moveAnimator.setDuration(duration);
        moveAnimator.addUpdateListener(animator -> {
            Object value = animator.getAnimatedValue();
            float v = (float) value;
            float scaleOffsetLinear = (to - from) * v + from;
            String message = "moveAnimator: " + v;
            setX(scaleOffsetLinear);
            if (listener != null)
                listener.onProgress(v);
        });
        moveAnimator.start();
    }

    public final void onTap() {
        if (collapsed) {
            cancelMove();
            float fromX = getX();
            // Brings a collapsed button fully on-screen: from below 0 to x 0, otherwise to screen
            // width minus FLOAT_WIDTH. The images switch to the expanded form once the slide
            // passes halfway.
            float toX = fromX < 0
                    ? 0
                    : ScreenUtils.getScreenWidth() - FLOAT_WIDTH;
            animateX(fromX, toX, 300, progress -> {
                if (progress >= .5) {
                    expand();
                } else {
                    collapse();
                }
            });
        }

        //显示调整参数面板
        AdjustPanelManager.getInstance().adjustPanelEvent.setValue(Boolean.TRUE, new ShowAdjustPanelViewEvent(true));
    }


    public final void snapToEdge() {
        cancelMove();
        float fromX = getX();
        // Sends the button halfway past the nearer edge: on a 1080 px screen with a 162 px button,
        // x 200 goes to -81 and x 900 to 999. It collapses once the slide passes halfway.
        float toX = fromX < ScreenUtils.getScreenWidth() / 2
                ? -FLOAT_WIDTH / 2
                : ScreenUtils.getScreenWidth() - FLOAT_WIDTH / 2;
        animateX(fromX, toX, 300, progress -> {
            if (progress >= .5) {
                collapse();
            } else {
                expand();
            }
        });
    }

    public final void collapse() {
        if (collapsed) return;
        collapsed = true;
        binding.imageOne.setVisibility(GONE);
        binding.imageTwo.setVisibility(VISIBLE);
    }
}
