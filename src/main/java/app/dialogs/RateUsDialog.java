/*
 * Builds a rating dialog entirely in code. A dimmed full-screen FrameLayout holds a centred card
 * with an emoji, a message, a star area, a hint row and a Rate button. The star area stacks two
 * Lottie views: an intro animation starts 190 ms after creation, and through
 * LottieEndVisibilityListener it is then hidden and replaced by lottieView, where the user taps or
 * drags to pick 1 to 5 stars. Within this class, rating changes only through updateRating, which
 * also moves the stars, enables the button and swaps the emoji. onRateClick acts on the stored
 * rating and ends by dismissing.
 */
package app.dialogs;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.cherisher.beauty.camera.videocall.R;

import app.AppContext;
import app.analytics.AnalyticsLogger;
import app.face.geom.DimensionUtil;
import app.face.geom.FaceUtils;
import base.common.support.kit.storage.KeyValueStore;

public class RateUsDialog extends BaseDialogFragment {

    /**
     * Card width in pixels is 300 dp, capped at 84% of the screen width. For example, if
     * dp2px(300) is 900 px on a 1080 px wide screen, 84% is 907.2 px, so 900 px is used.
     * AppContext.context must be set before the dialog is constructed.
     */
    public int dialogWidth = (int) Math.min(DimensionUtil.dp2px(300), AppContext.context.getResources().getDisplayMetrics().widthPixels * 0.84);
    /**
     * 0 means no stars have been chosen. onStarTouch supplies values from 1 to 5.
     */
    public int rating = 0;

    public TextView rateButton;
    public LottieAnimationView lottieView;
    public ImageView emojiView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() must return a dialog here. The flag keeps the dialog window from taking
        // input focus.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        FrameLayout root = new FrameLayout(getContext());
        // Semi-transparent black backdrop; tapping it dismisses the dialog.
        root.setBackgroundColor(0x99000000);
        root.setOnClickListener(v -> {
            RateUsDialog.this.dismiss();
        });

        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundResource(R.drawable.xt_shape_bg_fff_10dp);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        root.addView(content, params);
        // This empty listener consumes taps on the card, so they do not fall through to root and
        // dismiss the dialog.
        content.setOnClickListener(v -> {
        });

        ImageView emoji = new ImageView(getContext());
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(DimensionUtil.dp2px(89), DimensionUtil.dp2px(73));
        imageParams.topMargin = DimensionUtil.dp2px(24);
        imageParams.gravity = Gravity.CENTER;
        content.addView(emoji, imageParams);
        emojiView = emoji;

        TextView textView = new TextView(getContext());
        textView.setText(getContext().getString(R.string.We_are_striving_for_a_better_user_experience));
        textView.setTextColor(0xff333333);
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = DimensionUtil.dp2px(18);
        textParams.leftMargin = textParams.rightMargin = DimensionUtil.dp2px(35);
        content.addView(textView, textParams);

        FrameLayout lottieContainer = new FrameLayout(getContext());
        LinearLayout.LayoutParams lottieParams = new LinearLayout.LayoutParams(DimensionUtil.dp2px(256), DimensionUtil.dp2px(60));
        lottieParams.gravity = Gravity.CENTER;
        content.addView(lottieContainer, lottieParams);
        LottieAnimationView lottieView = new LottieAnimationView(getContext());
        lottieView.setAnimation("lottie/rate_star/data2.json");
        lottieView.setImageAssetsFolder("lottie/rate_star");
        lottieView.animate();
        lottieView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        lottieContainer.addView(lottieView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Starts hidden, while the intro animation fills the same container.
        // LottieEndVisibilityListener shows it when the intro ends.
        lottieView.setVisibility(View.INVISIBLE);
        lottieView.addAnimatorListener(new StarAnimationEndListener(RateUsDialog.this));
        this.lottieView = lottieView;

        LottieAnimationView starLottieView = new LottieAnimationView(getContext());
        starLottieView.setAnimation("lottie/rate_star/data.json");
        starLottieView.setImageAssetsFolder("lottie/rate_star");
        starLottieView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        lottieContainer.addView(starLottieView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        starLottieView.addAnimatorListener(new LottieEndVisibilityListener(RateUsDialog.this, starLottieView));

        // Plays the intro star animation 190 ms after this call, on the container's UI thread.
        lottieContainer.postDelayed(starLottieView::playAnimation, 190);

        ImageView light = new ImageView(getContext());
        light.setImageResource(R.drawable.light_2);
        FrameLayout.LayoutParams lightParam = new FrameLayout.LayoutParams(DimensionUtil.dp2px(13), DimensionUtil.dp2px(10.5f));
        lightParam.gravity = Gravity.RIGHT | Gravity.TOP;
        lightParam.topMargin = DimensionUtil.dp2px(5);
        lightParam.rightMargin = DimensionUtil.dp2px(5);
        lottieContainer.addView(light, lightParam);

        LinearLayout bestBar = new LinearLayout(getContext());
        bestBar.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DimensionUtil.dp2px(45));
        barParams.gravity = Gravity.CENTER;
        content.addView(bestBar, barParams);

        TextView tv = new TextView(getContext());
        tv.setText(getContext().getString(R.string.The_best_we_can_get));
        tv.setTextColor(0xffff7725);
        tv.setTextSize(14);
        LinearLayout.LayoutParams p0 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p0.gravity = Gravity.CENTER;
        p0.leftMargin = DimensionUtil.dp2px(28);
        bestBar.addView(tv, p0);

        ImageView icon = new ImageView(getContext());
        icon.setImageResource(R.drawable.icon_arrow);
        LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(DimensionUtil.dp2px(20), DimensionUtil.dp2px(19));
        p1.leftMargin = DimensionUtil.dp2px(9);
        p1.gravity = Gravity.TOP;
        bestBar.addView(icon, p1);

        TextView rate = new TextView(getContext());
        rate.setTextColor(0xffffffff);
        // Grey text while disabled and white while enabled. updateRating disables the button
        // whenever the rating is 0.
        rate.setTextColor(new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_enabled}}, new int[]{0xff999999, 0xffffffff}));
        rate.setTypeface(Typeface.DEFAULT_BOLD);
        rate.setTextSize(16);
        rate.setGravity(Gravity.CENTER);
        rate.setBackgroundResource(R.drawable.xt_selector_events_pop_btn_bg);
        rate.setText(getContext().getString(R.string.Rate));
        LinearLayout.LayoutParams rateParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtil.dp2px(45));
        rateParam.bottomMargin = DimensionUtil.dp2px(15);
        rateParam.leftMargin = rateParam.rightMargin = DimensionUtil.dp2px(15);
        content.addView(rate, rateParam);
        rate.setOnClickListener(this::onRateClick);
        this.rateButton = rate;

        // An INVISIBLE view receives no touch events, so stars can be picked only after the intro
        // finishes and lottieView is shown.
        lottieView.setOnTouchListener(this::onStarTouch);

        // Sets the starting state: rating 0, Rate disabled, star progress 0 and the default emoji.
        updateRating(0);
        return root;
    }

    public final void onRateClick(View v) {
        // This event is logged on every tap, including taps made while no star is chosen.
        AnalyticsLogger.logEvent("", "行为模型_GP", "rate_rateus", "行为模型_GP", "gp_1.1.0");

        // With a rating of 0, the method returns here: the dialog stays open and nothing else is
        // logged.
        if (rating == 0) {
            return;
        }
        // Five stars records the rated flag and opens the app's store page. Any exception from
        // opening the page is printed, and the method continues.
        if (rating == 5) {
            KeyValueStore store = KeyValueStore.get("KEY_RATE_US_MMKV");
            // If the store is not ready, the flag is not written, but the store page is still
            // opened.
            if (store.isReady()) {
                store.mmkv.encode("RateDialog.HAS_RATE", true);
            }
            try {
                FaceUtils.openAppStore(getContext(), getContext().getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            FaceUtils.showToast(getContext().getString(R.string.Thank_you_for_rating));
        }
        // The event name carries the star count; for example, rating 3 gives rate_3star.
        AnalyticsLogger.logEvent("", "行为模型_GP", ("rate_" + rating + "star"), "行为模型_GP", "gp_1.1.0");

        if (listener != null) {
            listener.onRated(rating);
        }
        // Dismisses last, after the listener has received the rating.
        dismiss();
    }

    /**
     * Maps the touch's x position across lottieView's width to 1 to 5 stars, one star per fifth of
     * the width. For example, with a width of 750 px and x of 400, the ratio is 0.533; times 5
     * gives 2.67, which casts to 2, plus 1 gives 3. x at the right edge gives 6, which is clamped
     * to 5; x left of the view clamps to 1. Every event, moves included, updates the rating, which
     * makes dragging work; returning true keeps the event stream coming.
     */
    public final boolean onStarTouch(View v, MotionEvent event) {
        float ratio = event.getX() / (float) lottieView.getWidth();
        int newRating = (int) (ratio * 5) + 1;
        newRating = Math.max(1, Math.min(newRating, 5));
        updateRating(newRating);
        return true;
    }

    public final void updateRating(int r) {
        this.rating = r;
        // Both views are null until onCreateView builds them. In that case only the rating field
        // changes.
        if (lottieView == null || rateButton == null) return;
        // Progress rises 0.2 per star; for example, r = 3 gives 0.6.
        lottieView.setProgress(0.2f * r);
        rateButton.setEnabled(r == 0 ? false : true);

        // Loads emoji_r.webp from the app's assets, with r = 0 showing emoji_4. For example, r = 2
        // loads emoji_2.webp.
        String imgPath = "file:///android_asset/image/rateUs/emoji_" + (r == 0 ? 4 : r) + ".webp";
        Glide.with(getContext()).load(imgPath).into(emojiView);
    }

    /**
     * Optional. When it is null, a rating still logs and dismisses.
     */
    public OnRateListener listener;

    public interface OnRateListener {
        void onRated(int rating);
    }

}
