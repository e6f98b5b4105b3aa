/*
 * Shows a toast-like row with a text and two optional icons inside a wrap-content FrameLayout. The
 * constructor inflates the row, checks its three views, adds it with 10 dp margins, then applies
 * textSize and runs updateText and updateIcons to reflect the text and icon fields. hideToast
 * stops any running animator, hides the view and removes the click callback. setClickCallback
 * reads binding without a check, so it needs the row to have been built.
 */
package com.prilaren.whatsappbeautycam.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cherisher.beauty.camera.videocall.R;

import app.media.util.DeviceUtils;
import app.ui.binding.IconTextRowBinding;

public class RepeatToastView extends FrameLayout {
    public int duration;
    public String text;
    public ValueAnimator animator;
    /**
     * -1 means no icon; updateIcons then hides the matching image.
     */
    public int iconStartRes = -1;
    public int iconEndRes = -1;
    public boolean needHideAuto = true;
    public int textSize = 12;
    public IconTextRowBinding binding;

    static {
        DeviceUtils.dpToPx(235.0F);
        DeviceUtils.dpToPx(70.0F);
    }

    public static void setsBottomMargin(int bottomMargin) {
    }

    public static void setsDuration(int duration) {
    }

    public static void setsClickCallback(ClickCallback clickCallback) {
    }

    public void setAlinBottom(boolean alinBottom) {
    }

    public RepeatToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DeviceUtils.dpToPx(235.0F);
        // -2 is WRAP_CONTENT; existing params keep their type but both sizes are forced to it.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(-2, -2);
        }
        params.height = -2;
        params.width = -2;

        setLayoutParams(params);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflated without attaching so it can be added below with its own FrameLayout params and
        // margins.
        View view = layoutInflater.inflate(R.layout.view_toast_repeat, this, false);
        // id follows the lookup in progress so the exception at the end names the view that was
        // absent.
        int id = R.id.ivIconEnd;
        ImageView iconEndView = (ImageView) view.findViewById(R.id.ivIconEnd);
        if (iconEndView != null) {
            id = R.id.ivIconStart;
            ImageView iconStartView = (ImageView) view.findViewById(R.id.ivIconStart);
            if (iconStartView != null) {
                id = R.id.tvText;
                TextView textView = (TextView) view.findViewById(R.id.tvText);
                if (textView != null) {
                    binding = new IconTextRowBinding((LinearLayout) view, iconEndView, iconStartView, textView);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
                    int margin = DeviceUtils.dpToPx(10.0F);
                    lp.setMargins(margin, margin, margin, margin);
                    addView(binding.rootLayout, lp);
                    // Applied in sp, the unit TextView.setTextSize(float) uses; 12 by default.
                    binding.labelText.setTextSize((float) this.textSize);
                    updateText();
                    updateIcons();
                    return;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static void setCurToastTheme(int theme) {
    }

    public static void hideFrom(RepeatToastView target) {
        target.hideToast();
    }

    public final void hideToast() {
        if (animator != null) {
            // Listeners are removed before cancel, since cancel would otherwise call their cancel
            // and end callbacks.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        setVisibility(View.GONE);
        // Also leaves the row unclickable.
        setClickCallback(null);
    }

    public void setBottomMargin(int bottomMargin) {
    }

    public final void updateIcons() {
        if (binding == null) return;
        // iconStartRes drives the view held as rightIcon and iconEndRes the one held as leftIcon.
        if (iconStartRes == -1) {
            binding.rightIcon.setVisibility(View.GONE);
        } else {
            binding.rightIcon.setImageResource(iconStartRes);
            binding.rightIcon.setVisibility(View.VISIBLE);
        }
        if (iconEndRes == -1) {
            binding.leftIcon.setVisibility(View.GONE);
        } else {
            binding.leftIcon.setImageResource(iconEndRes);
            binding.leftIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setWindowType(int windowType) {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    public final void updateText() {
        if (binding == null) return;
        // Any non-null text, even empty, shows the label, with alpha reset to 1 in case it was
        // faded; null hides it.
        if (text != null) {
            binding.labelText.setText(text);
            binding.labelText.setVisibility(View.VISIBLE);
            binding.labelText.setAlpha(1.0F);
            return;
        }
        binding.labelText.setVisibility(View.GONE);
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        // Before the binding exists the value is only stored and the constructor applies it.
        if (binding != null) {
            binding.labelText.setTextSize((float) textSize);
        }
    }

    public void setClickCallback(ClickCallback clickCallback) {
        if (clickCallback == null) {
            // Removing the listener alone would leave the row clickable, so clickable is reset
            // too; setOnClickListener in the other branch makes the row clickable again.
            binding.rootLayout.setOnClickListener(null);
            binding.rootLayout.setClickable(false);
        } else {
            binding.rootLayout.setOnClickListener((View v) -> {
                clickCallback.onClick();
            });
        }
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setNeedHideAuto(boolean needHideAuto) {
        this.needHideAuto = needHideAuto;
    }

    public interface ClickCallback {
        void onClick();
    }
}
