/*
 * Hosts a sliding adjustment panel with three containers and a repeating toast, driven by two
 * event-bus channels. The constructor inflates the layout, binds its five required views and
 * registers forever-observers. A panel-visibility event calls animateVisibility, which reads the
 * shared AdjustPanelManager flag and slides the root in or out; a toast event calls showToast.
 * Hiding finishes in HideAnimationListener, which makes the root invisible and publishes a finish
 * event through the same manager. Children added with index 1, 2 or 3 are moved into the matching
 * container.
 */
package app.beauty.adjust;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.cherisher.beauty.camera.videocall.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.whatsappbeautycam.viewmodel.event.ShowAdjustPanelViewEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ShowToastEvent;
import com.prilaren.whatsappbeautycam.widget.RepeatToastView;

import app.face.geom.FaceUtils;
import app.ui.binding.ToastLayoutBinding;
import app.beauty.settings.AdjustPanelManager;
import app.beauty.settings.EffectSettingsManager;
import app.camera.widget.ToastAnimatorEndListener;
import app.camera.widget.ToastAnimatorUpdateListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 调节面板：上、中、下三个容器，带滑入滑出动画和提示
 */
public class AdjustPanelView extends ConstraintLayout {

    public final ToastLayoutBinding binding;
    public final AdjustPanelManager viewModel;
    public TranslateAnimation showAnimation;
    public TranslateAnimation hideAnimation;
    /**
     * Keeps each forever-observer under the string of its event class, which is the same key used
     * to subscribe on the bus.
     */
    public Map<String, Observer> observers = new HashMap<>();

    public interface PanelCallback {
    }

    public AdjustPanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);
        // Inflates into this view, so the returned view is this layout itself and the lookups
        // below search its children.
        View view = View.inflate(context, R.layout.view_adjust_panel, this);

        setTag("AdjustPanelView");
        setClickable(true);
        setFocusable(true);

        // 绑定布局中的视图，缺少任一视图时抛出异常
        int missingId = R.id.cl_bottom;
        ConstraintLayout clBottom = (ConstraintLayout) view.findViewById(R.id.cl_bottom);
        if (clBottom != null) {
            missingId = R.id.cl_middle;
            ConstraintLayout clMiddle = (ConstraintLayout) view.findViewById(R.id.cl_middle);
            if (clMiddle != null) {
                missingId = R.id.cl_top;
                ConstraintLayout clTop = (ConstraintLayout) view.findViewById(R.id.cl_top);
                if (clTop != null) {
                    missingId = R.id.line;
                    View line = view.findViewById(R.id.line);
                    if (line != null) {
                        missingId = R.id.toast_view;
                        RepeatToastView toastView = (RepeatToastView) view.findViewById(R.id.toast_view);
                        if (toastView != null) {
                            binding = new ToastLayoutBinding(view, clBottom, clMiddle, clTop, line, toastView);

                            // MVVM
                            EffectSettingsManager.getInstance();
                            viewModel = AdjustPanelManager.getInstance();

                            // callback
                            binding.toastView.setClickCallback(binding.toastView::hideToast);

                            // listeners
                            {
                                Observer observer = e -> animateVisibility();
                                observers.put(ShowAdjustPanelViewEvent.class.toString(), observer);
                                // observeForever is not tied to a lifecycle, so this observer
                                // keeps receiving events until it is removed from the bus.
                                LiveEventBus.get(ShowAdjustPanelViewEvent.class.toString()).observeForever(observer);
                            }
                            {
                                Observer observer = e -> showToast((ShowToastEvent) e);
                                observers.put(ShowToastEvent.class.toString(), observer);
                                LiveEventBus.get(ShowToastEvent.class.toString()).observeForever(observer);
                            }
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; for example, if cl_bottom was found but cl_middle was
        // not, the message carries the resource name of cl_middle.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public void setCallback(PanelCallback callback) {

    }

    @Override
    public void addView(View child, int index) {
        if (child.getParent() != null)
            return;
        if (index == 1) {
            binding.rightPanel.addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else if (index == 2) {
            binding.leftPanel.addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else if (index == 3) {
            binding.topPanel.addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Acts only when the manager's flag disagrees with the root's current visibility, so repeated
     * events with the same value start no new animation: a true flag with the root INVISIBLE
     * slides it in, and a true flag with the root VISIBLE does nothing. The flag is unboxed, so it
     * must hold a non-null Boolean.
     */
    public void animateVisibility() {
        boolean show = viewModel.adjustPanelEvent.getValue();
        if (show != (binding.root.getVisibility() == VISIBLE)) {
            // Drops any animation still running on the root before starting the opposite one.
            binding.root.clearAnimation();
            if (show) {
                if (showAnimation == null) {
                    // Created once and reused: slides from one full own height below (Y delta 1.0)
                    // to the resting place in 300 ms, with X unchanged.
                    showAnimation = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, 0.f,
                            Animation.RELATIVE_TO_SELF, 1.f,
                            Animation.RELATIVE_TO_SELF, 0.f);
                    showAnimation.setDuration(300);
                    showAnimation.setRepeatCount(0);
                }
                binding.root.setAnimation(showAnimation);
                // Made visible before starting so the slide-in is drawn from its first frame.
                binding.root.setVisibility(VISIBLE);
                showAnimation.start();
            } else {
                if (hideAnimation == null) {
                    // Mirror of the show animation: moves from rest to one own height down in 300
                    // ms, and the root stays VISIBLE until the listener hides it at the end.
                    hideAnimation = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, 0.f,
                            Animation.RELATIVE_TO_SELF, 0.f,
                            Animation.RELATIVE_TO_SELF, 1.f);
                    hideAnimation.setDuration(300);
                    hideAnimation.setRepeatCount(0);
                }
                // A new listener is set on every hide, and only that listener turns the root
                // invisible and reports completion.
                hideAnimation.setAnimationListener(new HideAnimationListener(this));
                binding.root.setAnimation(hideAnimation);
                hideAnimation.start();
            }
        }
    }

    /**
     * Ignores null events and blank text; otherwise it refreshes text and icons, restarts the
     * toast at full opacity and, when auto-hide is on, schedules a fresh fade.
     */
    public void showToast(ShowToastEvent event) {
        if (event == null)
            return;
        if (!FaceUtils.isNotBlank(event.toastStr))
            return;
        RepeatToastView toastView = binding.toastView;
        toastView.text = event.toastStr;
        toastView.updateText();
        toastView.updateIcons();

        // 取消上一次的淡出动画
        ValueAnimator lastAnimator = toastView.animator;
        // Listeners are removed before cancel so the previous animator's listeners do not act on
        // the toast that is being shown again.
        if (lastAnimator != null) {
            lastAnimator.removeAllListeners();
            toastView.animator.removeAllUpdateListeners();
            toastView.animator.cancel();
        }
        // Resets alpha because a cancelled fade may have left the toast partly transparent.
        toastView.setAlpha(1.0f);
        toastView.setVisibility(VISIBLE);
        // After duration ms, fades linearly to 0 over 2000 ms; without auto-hide it stays until
        // clicked.
        if (toastView.needHideAuto) {
            (toastView.animator = ValueAnimator.ofFloat(1.0f, 0.0f)).setDuration(2000L).setStartDelay(toastView.duration);
            toastView.animator.setInterpolator(new LinearInterpolator());
            toastView.animator.addUpdateListener(new ToastAnimatorUpdateListener(toastView));
            toastView.animator.addListener(new ToastAnimatorEndListener(toastView));
            toastView.animator.start();
        }
    }
}
