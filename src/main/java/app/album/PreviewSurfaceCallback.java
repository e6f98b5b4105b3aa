/*
 * Ties a preview holder's MediaPlayer to its SurfaceView surface. When the surface is created, it
 * builds a player for the holder's current videoPath. When the surface is destroyed, it stops and
 * releases that player, restores the thumbnail view and cancels the progress task. Setup reaches
 * the file through a FileProvider content URI, prepares synchronously, and then hands prepared,
 * completion and error events to the holder.
 */
package app.album;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.core.content.FileProvider;

import com.annimon.stream.Optional;

import java.io.File;

public class PreviewSurfaceCallback implements SurfaceHolder.Callback {

    public final PreviewAdapter.PreviewViewHolder previewHolder;

    public PreviewSurfaceCallback(PreviewAdapter.PreviewViewHolder previewHolder) {
        this.previewHolder = previewHolder;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            previewHolder.mediaPlayer = new MediaPlayer();
            previewHolder.mediaPlayer.reset();
            // getUriForFile throws when the file lies outside the provider's configured paths. The
            // catch below handles that like any other setup failure.
            Uri mediaUri = FileProvider.getUriForFile(
                    previewHolder.binding.rootLayout.getContext(),
                    "com.cherisher.beauty.camera.videocall.provider", new File(previewHolder.videoPath));
            previewHolder.mediaPlayer.setDataSource(previewHolder.binding.rootLayout.getContext(), mediaUri);
            previewHolder.mediaPlayer.setDisplay(previewHolder.surfaceHolder);
            previewHolder.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            previewHolder.mediaPlayer.prepare();
            previewHolder.mediaPlayer.setOnPreparedListener(mediaPlayer1 -> previewHolder.onPrepared(mediaPlayer1));
            previewHolder.mediaPlayer.setOnCompletionListener(mediaPlayer1 -> previewHolder.onCompletion(mediaPlayer1));
            previewHolder.mediaPlayer.setOnErrorListener(new PreviewErrorListener(previewHolder));
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure, the partly built player is released and cleared, so holder code sees
            // no player and the centre play icon stays hidden.
            if (previewHolder.mediaPlayer != null) {
                previewHolder.mediaPlayer.release();
                previewHolder.mediaPlayer = null;
            }
            return;
        }
        // The play icon is shown only once setup above succeeded.
        previewHolder.binding.rightIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            if (previewHolder.mediaPlayer != null) {
                try {
                    // stop throws IllegalStateException in states such as before preparation;
                    // catching it here still lets release run.
                    previewHolder.mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                previewHolder.mediaPlayer.release();
                previewHolder.mediaPlayer = null;
                previewHolder.showControls(false);
                Optional.ofNullable(previewHolder.progressTask).ifPresent(PreviewAdapter.PreviewViewHolder::cancelFuture);
                Log.e("AlbumPreviewAdapter", "surfaceDestroyed: ");
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
