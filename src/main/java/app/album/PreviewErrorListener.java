/*
 * Error listener that reports every MediaPlayer error as unhandled, so the player's completion
 * listener then runs.
 */
package app.album;

import android.media.MediaPlayer;

public class PreviewErrorListener implements MediaPlayer.OnErrorListener {

    public PreviewErrorListener(PreviewAdapter.PreviewViewHolder previewViewHolder) {
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }
}
