/*
 * Shows a bottom tutorial panel offering to add a shortcut, with an optional looping tutorial
 * video and, after enough prior showings, a selectable option whose state is saved as
 * do_not_show_create_shortcut_dialog. onCreateView checks six required views, hides the navigation
 * bar, parks the content panel off-screen and calls playTutorialVideo. Its callback slides the
 * panel up once the video is sized, or at once when no video file exists. Clicks on the titleText
 * view go to onAddShortcutClick, and a click on the root calls the overridden dismiss, which
 * slides the panel down, then saves the preference and removes the dialog.
 */
package app.dialogs;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.cherisher.beauty.camera.videocall.R;
import com.prilaren.whatsappbeautycam.activity.CreateShortcutTutorialActivity;

import app.face.geom.FaceUtils;
import base.common.support.kit.storage.KeyValueStore;
import app.media.util.ThreadUtils;
import app.ui.binding.VideoCardBinding;
import app.media.ConfigStore;
import app.media.ShortcutHelper;
import app.media.UserStatusManager;
import app.render2.ShortcutAndFavoriteEvents;
import app.analytics.AnalyticsLogger;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class ShortcutTutorialDialog extends BaseDialogFragment {

    public interface ShortcutDialogListener {

    }

    public ShortcutDialogListener listener;

    public VideoCardBinding binding;
    /**
     * Both this flag and a show count of at least 4 are needed for durationText and thumbnailView
     * to become visible; it is read only in onCreateView, so it must be set before the view is
     * created.
     */
    public boolean canShowHint = true;

    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        View root = getLayoutInflater().inflate(R.layout.dialog_create_shortcut, null, false);
        int missingId = com.weltetec.baseopengl.R.id.btn_ok;
        TextView okButton = (TextView) root.findViewById(com.weltetec.baseopengl.R.id.btn_ok);
        if (okButton != null) {
            missingId = R.id.cl_content;
            ConstraintLayout contentLayout = (ConstraintLayout) root.findViewById(R.id.cl_content);
            if (contentLayout != null) {
                missingId = R.id.iv_select;
                ImageView selectIcon = (ImageView) root.findViewById(R.id.iv_select);
                if (selectIcon != null) {
                    missingId = com.weltetec.baseopengl.R.id.tv_content;
                    TextView contentText = (TextView) root.findViewById(com.weltetec.baseopengl.R.id.tv_content);
                    if (contentText != null) {
                        missingId = R.id.tv_select;
                        TextView selectText = (TextView) root.findViewById(R.id.tv_select);
                        if (selectText != null) {
                            missingId = R.id.video_view;
                            VideoView videoView = (VideoView) root.findViewById(R.id.video_view);
                            if (videoView != null) {
                                binding = new VideoCardBinding((FrameLayout) root, okButton, contentLayout, selectIcon, contentText, selectText, videoView);

                                Window window = getDialog().getWindow();

                                window.getDecorView().setSystemUiVisibility(
                                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                                //设置监听
                                window.getDecorView().setOnSystemUiVisibilityChangeListener(new ImmersiveModeListener(this, window));

                                //弹窗显示次数达到4次后显示不再提示选项
                                int openShortcutWindowTimes = UserStatusManager.getInstance().getUserStatus().getIntOr("show_create_shortcut_dialog_time", 0);
                                // The count comes from the user-status store with default 0 and is
                                // not incremented in this class; at 3 the two views keep their
                                // layout visibility, at 4 or more they are shown if canShowHint is
                                // true.
                                if (openShortcutWindowTimes >= 4) {
                                    if (canShowHint) {
                                        binding.durationText.setVisibility(View.VISIBLE);
                                        binding.thumbnailView.setVisibility(View.VISIBLE);
                                    }
                                }

                                binding.titleText.setOnClickListener(this::onAddShortcutClick);
                                // Toggles selection on each tap and logs only a change to
                                // selected; this selection is what saveDontShowPreference later
                                // persists.
                                binding.thumbnailView.setOnClickListener(v -> {
                                    binding.thumbnailView.setSelected(!binding.thumbnailView.isSelected());

                                    if (binding.thumbnailView.isSelected()) {
                                        ShortcutAndFavoriteEvents.logShortcutWindowNoPop();
                                    }
                                });
                                // Goes through the overridden dismiss below, so taps on the root
                                // layout also get the slide-out animation and the preference save.
                                binding.rootLayout.setOnClickListener(v -> dismiss());
                                // Posting to contentLayout defers the height read until after
                                // layout; read earlier, getHeight could return 0 and the slide
                                // would cover no distance. The animator moves translationY from
                                // the measured height to 0, e.g. from 600 px below to resting over
                                // 300 ms.
                                Runnable playVideoCallback = () -> binding.contentLayout.post(() -> {
                                    int startValue = binding.contentLayout.getHeight();
                                    ValueAnimator animator = ValueAnimator.ofFloat(startValue, 0f);
                                    animator.setDuration(300L);// 默认动画时长也是300ms
                                    animator.addUpdateListener(animation -> {
                                        binding.contentLayout.setTranslationY((Float) animation.getAnimatedValue());
                                    });
                                    animator.start();
                                });

                                // Keeps the panel far off-screen until the slide-in callback runs.
                                binding.contentLayout.setTranslationY(10000);
                                playTutorialVideo(playVideoCallback);
                                return binding.rootLayout;
                            }
                        }
                    }
                }
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The callback runs after the video is prepared, or at once when the file is absent.
     */
    public void playTutorialVideo(Runnable callback) {
        // Whether this file under ConfigStore.filesDir exists decides between the video branch and
        // the immediate callback.
        File shortcutVideoFile = new File(ConfigStore.filesDir, "image/shortcut_tutorial/" + "shortcut_tutorialvideo.mp4");
        if (shortcutVideoFile.exists()) {
            binding.videoView.setVisibility(View.VISIBLE);
            binding.videoView.setOnPreparedListener(mp -> {
                ViewGroup.LayoutParams layoutParams = binding.videoView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                }
                // Scales the height to the video's aspect ratio at the view's current width: a
                // 1080 px wide view showing a 720×1280 video gets 1080 × 1280 / 720 = 1920 px.
                // Multiplying by 1f first keeps the arithmetic in float until the final cast.
                layoutParams.height = (int) (1f * binding.videoView.getWidth() * mp.getVideoHeight() / mp.getVideoWidth());

                binding.videoView.setLayoutParams(layoutParams);
                if (callback != null) {
                    callback.run();
                }
            });
            // Restarting on completion makes the video loop for as long as the dialog is shown.
            binding.videoView.setOnCompletionListener(mp -> {
                binding.videoView.start();
            });
            binding.videoView.setVideoPath(shortcutVideoFile.getAbsolutePath());
            // VideoView accepts start before preparation finishes; playback begins once the file
            // is prepared, which also fires the prepared listener above.
            binding.videoView.start();
        } else {
            binding.videoView.setVisibility(View.GONE);
            if (callback != null) {
                callback.run();
            }
        }
    }

    @Override
    public void show(@NonNull @NotNull FragmentManager manager, @Nullable @org.jetbrains.annotations.Nullable String tag) {
        super.show(manager, tag);
        AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "shortcut_window", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.5.0");
    }

    public void onAddShortcutClick(View view) {

        // The dialog stays open in every branch. With the permission, the preference is saved
        // before either a shortcut is created or "Already added." is shown; without it, the
        // tutorial activity is started only if the host activity is still alive.
        if (ShortcutHelper.hasShortcutPermission()) {
            saveDontShowPreference();
            if (ShortcutHelper.hasShortcut()) {
                FaceUtils.showToast("Already added.");
            } else {
                ShortcutHelper.createShortcut(getActivity());
                ShortcutAndFavoriteEvents.logShortcutAddSuccess();
            }
        } else {
            Intent intent = new Intent(getActivity(), CreateShortcutTutorialActivity.class);
            if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                getActivity().startActivity(intent);
                ShortcutAndFavoriteEvents.logShortcutWindowPermission();
            }
        }
        // Logged on every click, whatever branch ran above, including when no activity could be
        // started.
        ShortcutAndFavoriteEvents.logShortcutWindowAdd();
    }

    @Override
    public void dismiss() {
        // Reverses the slide-in: translationY runs from 0 to the panel height over 300 ms, pushing
        // the panel fully below its resting place.
        ValueAnimator animator = ValueAnimator.ofFloat(0, binding.contentLayout.getHeight());
        animator.setDuration(300L);
        animator.addUpdateListener(animation -> {
            binding.contentLayout.setTranslationY((Float) animation.getAnimatedValue());
        });
        animator.start();
        // A separate delayed task matching the 300 ms duration finishes the dismissal; the
        // animator is cancelled first in case it has not reached its end value.
        ThreadUtils.postDelayed(() -> {
            animator.cancel();
            saveDontShowPreference();
            // The host may have saved its state during the slide (it stopped); the dismissal still goes through.
            dismissAllowingStateLoss();
        }, 300L);
    }


    public final void saveDontShowPreference() {
        // Writes only a true value, and only when the option is selected; an unselected option
        // leaves any earlier saved value untouched.
        if (binding.thumbnailView.isSelected()) {
            KeyValueStore userStatus = UserStatusManager.getInstance().getUserStatus();
            if (userStatus.isReady()) { // userStatus ready后再写数据
                userStatus.mmkv.encode("do_not_show_create_shortcut_dialog", true);
            }
        }
    }
}
