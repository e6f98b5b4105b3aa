/*
 * Shows a snapshot of MediaLoader's cached media, each image as a picture and each video as a
 * thumbnail over a SurfaceView with play controls. Binding resets a reused holder and, for an
 * existing video file, registers a PreviewSurfaceCallback once per holder. That callback creates
 * the holder's MediaPlayer when the surface appears and releases it when the surface goes. The
 * holder then drives playback: onPrepared sizes the video, starts a repeating progress task and
 * arms the seek bar, and togglePlayback starts and pauses. Detaching the view cancels the progress
 * task and pauses without releasing the player.
 */
package app.album;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Optional;
import com.bumptech.glide.signature.ObjectKey;
import com.cherisher.beauty.camera.videocall.R;

import app.ui.binding.VideoPlayerBinding;
import app.media.model.MediaResult;
import base.common.support.kit.executor.AppExecutors;
import app.camera.beauty.image.ImageRequests;
import app.image.ImageLoader;
import app.media.MediaLoader;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class PreviewAdapter extends RecyclerView.Adapter {

    public final List<MediaResult> items = new ArrayList<>();

    public PreviewAdapter() {
        // Copies the cached list once, so later changes to MediaLoader.cachedItems do not reach
        // this adapter.
        items.addAll(MediaLoader.cachedItems);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        PreviewViewHolder tempHolder = (PreviewViewHolder) holder;
        tempHolder.videoPath = this.items.get(tempHolder.getAdapterPosition()).title;
        tempHolder.isVideo = this.items.get(tempHolder.getAdapterPosition()).isVideo();
        // Clearing these per-bind values lets a reused holder resize its surface for the new video
        // and start from the thumbnail. The controls bar and the centre play icon stay hidden
        // until playback is set up.
        tempHolder.videoSizeApplied = false;
        tempHolder.binding.controlsLayout.setVisibility(View.GONE);
        tempHolder.binding.rightIcon.setVisibility(View.GONE);
        tempHolder.binding.surfaceView.setVisibility(View.GONE);
        tempHolder.binding.actionIcon.setVisibility(View.VISIBLE);

        if (tempHolder.isVideo) {
            tempHolder.loadThumbnail();
            tempHolder.binding.surfaceView.setVisibility(View.VISIBLE);
            if (new File(tempHolder.videoPath).exists()) {
                tempHolder.surfaceHolder = tempHolder.binding.surfaceView.getHolder();
                // The callback reads videoPath when the surface is created, so one callback per
                // holder serves every video later bound to it. callbackAdded stops a reused holder
                // from registering a second callback, which would create a second player.
                if (!tempHolder.callbackAdded) {
                    tempHolder.surfaceHolder.addCallback(new PreviewSurfaceCallback(tempHolder));
                    tempHolder.callbackAdded = true;
                }
            }
        } else {
            tempHolder.loadThumbnail();
        }
    }

    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the root RecyclerView layout
        // params. The root must be a RelativeLayout for the cast below.
        View itemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_preview, parent, false);
        // binds the views by hand and reports the first one that is missing
        int missingId = R.id.cl_media_controller;
        ConstraintLayout controlsLayout = (ConstraintLayout) itemLayout.findViewById(R.id.cl_media_controller);
        if (controlsLayout != null) {
            missingId = R.id.controller_seek_bar;
            SeekBar progressSeekBar = (SeekBar) itemLayout.findViewById(R.id.controller_seek_bar);
            if (progressSeekBar != null) {
                missingId = R.id.iv_btn_play;
                ImageView leftIcon = (ImageView) itemLayout.findViewById(R.id.iv_btn_play);
                if (leftIcon != null) {
                    missingId = R.id.iv_center_play_icon;
                    ImageView rightIcon = (ImageView) itemLayout.findViewById(R.id.iv_center_play_icon);
                    if (rightIcon != null) {
                        missingId = R.id.iv_image;
                        ImageView actionIcon = (ImageView) itemLayout.findViewById(R.id.iv_image);
                        if (actionIcon != null) {
                            missingId = R.id.tv_curr_sec;
                            TextView titleText = (TextView) itemLayout.findViewById(R.id.tv_curr_sec);
                            if (titleText != null) {
                                missingId = R.id.video_preview;
                                SurfaceView surfaceView = (SurfaceView) itemLayout.findViewById(R.id.video_preview);
                                if (surfaceView != null) {
                                    VideoPlayerBinding videoBinding = new VideoPlayerBinding((RelativeLayout) itemLayout,
                                            controlsLayout, progressSeekBar, leftIcon, rightIcon, actionIcon, titleText, surfaceView);
                                    return new PreviewViewHolder(videoBinding);
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = itemLayout.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull @NotNull RecyclerView.ViewHolder holder) {
        PreviewViewHolder viewHolder = (PreviewViewHolder) holder;
        super.onViewDetachedFromWindow(viewHolder);
        // Pausing is limited to a prepared player that is playing. The player is released by the
        // surface callback, not here.
        if (viewHolder.isVideo) {
            Optional.ofNullable(viewHolder.progressTask).ifPresent(PreviewViewHolder::cancelFuture);
            if (viewHolder.isVideo && viewHolder.prepared && viewHolder.mediaPlayer != null && viewHolder.mediaPlayer.isPlaying()) {
                viewHolder.mediaPlayer.pause();
                viewHolder.binding.leftIcon.setSelected(false);
            }
        }
    }

    public class PreviewViewHolder extends RecyclerView.ViewHolder {
        public VideoPlayerBinding binding;
        /**
         * Playback state shared with PreviewSurfaceCallback, which creates and releases
         * mediaPlayer. prepared gates togglePlayback, and completed makes the next play start from
         * zero.
         */
        public boolean prepared;
        public boolean completed;
        public boolean isVideo;
        public boolean callbackAdded;
        /**
         * Handle of the repeating progress task; it is cancelled on detach and when the surface is
         * destroyed.
         */
        public ScheduledFuture progressTask;
        public MediaPlayer mediaPlayer;
        public SurfaceHolder surfaceHolder;
        public String videoPath;
        public boolean videoSizeApplied;

        public PreviewViewHolder(VideoPlayerBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;

            binding.leftIcon.setOnClickListener(v -> togglePlayback());
            binding.rightIcon.setOnClickListener(v -> togglePlayback());
        }

        /**
         * cancel(true) also interrupts the task if it is running at that moment.
         */
        public static void cancelFuture(ScheduledFuture future) {
            if (!future.isCancelled()) {
                future.cancel(true);
            }
        }

        /**
         * Prints whole minutes, then the seconds left over: 125000 ms gives "02:05". Minutes are
         * not wrapped at an hour, so 3725000 ms gives "62:05".
         */
        public String formatTime(long millis) {
            return String.format(Locale.getDefault(), "%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(millis),
                    TimeUnit.MILLISECONDS.toSeconds(millis) -
                            TimeUnit.MINUTES.toSeconds(
                                    TimeUnit.MILLISECONDS.toMinutes(millis))
            );
        }

        public final void initSeekBar() {
            // Installed from onPrepared, so mediaPlayer is set by the time the user can drag.
            // Progress is a percentage of the duration, matching updateProgress and the 100 set on
            // completion.
            binding.progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // setProgress calls made by updateProgress are ignored here, so seeking
                    // happens only for drags. At progress 25 of a 60000 ms video, it seeks to
                    // 15000 ms.
                    if (!fromUser) return;
                    int seekTo = mediaPlayer.getDuration() * seekBar.getProgress() / 100;
                    mediaPlayer.seekTo(seekTo);
                    updateTimeText(seekTo, mediaPlayer.getDuration());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    mediaPlayer.pause();
                    binding.leftIcon.setSelected(false);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Resuming after a drag clears completed, so the next toggle treats playback
                    // as mid-video.
                    if (mediaPlayer != null) {
                        completed = false;
                        mediaPlayer.start();
                    }
                    binding.leftIcon.setSelected(true);
                    updateProgress();
                }
            });
        }

        public void startProgressTimer() {
            if (progressTask != null) {
                progressTask = null;
            }
            // Polls the player at once and then at the fixed period of 1000, updating the bar and
            // time only while it plays. The try keeps errors inside the task, for example when
            // surfaceDestroyed has already set mediaPlayer to null.
            progressTask = AppExecutors.getInstance().scheduleFixedRate(() -> {
                try {
                    if (mediaPlayer.isPlaying()) {
                        updateProgress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 0, 1000);
        }

        public void onPrepared(MediaPlayer mp) {
            // Keeps a player already set by the surface callback and adopts the given one
            // otherwise.
            if (mediaPlayer == null) {
                mediaPlayer = mp;
            }
            updateTimeText(0, mp.getDuration());
            adjustVideoSize(mp);
            startProgressTimer();
            initSeekBar();
            // Set last, so togglePlayback ignores taps until the size, timer and seek bar are
            // ready.
            prepared = true;
        }

        public void onCompletion(MediaPlayer mediaPlayer) {
            // Leaves the bar full and the time at total / total, and flags completion so the next
            // play starts from zero.
            binding.leftIcon.setSelected(false);
            binding.progressSeekBar.setProgress(100);
            // Reads the duration from the holder's player rather than from the parameter.
            int duration = this.mediaPlayer.getDuration();
            updateTimeText(duration, duration);
            completed = true;
        }

        public void togglePlayback() {
            // Taps before preparation do nothing. Any accepted tap swaps the thumbnail and centre
            // icon for the controls bar.
            if (!prepared) return;
            showControls(true);
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                binding.leftIcon.setSelected(false);
            } else {
                // After completion, the bar and time are reset to zero before starting;
                // MediaPlayer.start in the completed state plays from the beginning.
                if (completed) {
                    binding.progressSeekBar.setProgress(0);
                    updateTimeText(0, mediaPlayer.getDuration());
                    mediaPlayer.start();
                }
                if (mediaPlayer != null) {
                    completed = false;
                    mediaPlayer.start();
                }
                binding.leftIcon.setSelected(true);
            }
        }

        /**
         * Fits the video inside the surface view's parent, keeping its aspect ratio, and centres it
         * with margins. Runs once per bound item, since videoSizeApplied is cleared on each bind.
         */
        public final void adjustVideoSize(MediaPlayer mediaPlayer) {
            if (binding.surfaceView != null && !videoSizeApplied) {
                int viewWidth = ((View) binding.surfaceView.getParent()).getWidth();
                int viewHeight = ((View) binding.surfaceView.getParent()).getHeight();

                int videoWidth = mediaPlayer.getVideoWidth();
                int videoHeight = mediaPlayer.getVideoHeight();

                float videoProportion = (float) videoWidth / (float) videoHeight;

                // A narrower video is first widened to the parent's width at its aspect ratio, and
                // the next check shrinks whatever overflows by the larger ratio. For a 540x1200
                // video in a 1080x1920 parent, the width becomes 1080 and the height 2400. The
                // ratios are then 1.0 and 1.25, so the video ends at 864x1920 with a 108 left
                // margin.
                if (videoWidth < viewWidth) {
                    videoWidth = viewWidth;
                    videoHeight = (int) ((float) viewWidth / videoProportion);
                }

                // A 1920x1080 video in a 1080x1920 parent skips the widening and gets ratios of
                // about 1.78 and 0.56. Dividing by 1.78 gives about 1080x608, with a top margin
                // near 656.
                if (videoWidth > viewWidth || videoHeight > viewHeight) {

                    float widthRatio = (float) videoWidth / (float) viewWidth;
                    float heightRatio = (float) videoHeight / (float) viewHeight;

                    float actualRatio = Math.max(widthRatio, heightRatio);

                    videoWidth = (int) Math.ceil((float) videoWidth / actualRatio);
                    videoHeight = (int) Math.ceil((float) videoHeight / actualRatio);
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(videoWidth, videoHeight);

                // Each centring margin is half the leftover space, truncated to whole pixels.
                int marginTop = (int) ((viewHeight - videoHeight) / 2f);
                int marginLeft = (int) ((viewWidth - videoWidth) / 2f);

                params.topMargin = marginTop;
                params.leftMargin = marginLeft;
                binding.surfaceView.setLayoutParams(params);
                videoSizeApplied = true;
            }
        }

        public final void loadThumbnail() {
            // Nothing is requested when the path is empty or when ImageLoader reports the context
            // as not valid.
            if (!TextUtils.isEmpty(videoPath)) {
                ImageLoader imageLoader = ImageLoader.getInstance();
                Context context = binding.rootLayout.getContext();
                String path = this.videoPath;
                ImageView imageView = binding.actionIcon;
                long currentTimeMillis = System.currentTimeMillis();
                if (imageLoader.isContextValid(context)) {
                    // The time signature makes each load skip the cached image. It is set on the
                    // shared static ImageLoader.defaultOptions, so later requests using those
                    // options carry it too.
                    ImageLoader.defaultOptions.signature(new ObjectKey(currentTimeMillis));
                    ImageRequests.with(context).load(path).apply(ImageLoader.defaultOptions).into(imageView);
                }
            }
        }

        public final void showControls(boolean show) {
            try {
                // true replaces the thumbnail and centre play icon with the controls bar; false
                // restores them and hides the bar.
                if (show) {
                    binding.actionIcon.setVisibility(View.GONE);
                    binding.rightIcon.setVisibility(View.GONE);
                    binding.controlsLayout.setVisibility(View.VISIBLE);
                } else {
                    binding.actionIcon.setVisibility(View.VISIBLE);
                    binding.rightIcon.setVisibility(View.VISIBLE);
                    binding.controlsLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public final void updateProgress() {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            // Progress is the played share as a percentage: 15000 of 60000 ms gives 25. A zero
            // duration gives NaN, which casts to 0.
            binding.progressSeekBar.setProgress((int) (((float) currentPosition / (float) duration) * 100));
            // Only an exact match of position and duration flags completion from this path.
            if (currentPosition == duration) {
                completed = true;
                binding.leftIcon.setSelected(false);
            }
            updateTimeText(currentPosition, duration);
        }

        public final void updateTimeText(final int currentMs, int duration) {
            String currentTime = formatTime(currentMs);
            String totalTime = formatTime(duration);
            // The text is set through the main handler instead of on the caller's thread, which
            // lets the progress task call this method. The strings are formatted before posting.
            AppExecutors.getInstance()
                    .mainHandler
                    .handler
                    .post(() -> Optional.ofNullable(binding.titleText).ifPresent(view -> view
                            .setText(String.format("%s / %s", currentTime, totalTime))));
        }
    }

}
