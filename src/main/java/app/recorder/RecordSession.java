/*
 * Coordinates one recording's muxer with its video encoder and optional audio encoder. The
 * encoders report through onTrackStarted and onEncoderStopped. The muxer starts only once every
 * present track has started, and it is stopped and released once every started track has stopped.
 * The started flags gate both decisions, and lock lets other threads wait for these transitions
 * through awaitSignal.
 */
package app.recorder;

import android.media.MediaMuxer;

import media.type.MediaType;
import media.encoder.AudioEncoder;
import media.encoder.BaseEncoder;
import media.encoder.VideoEncoder;

public class RecordSession implements BaseEncoder.Listener {
    public MediaMuxer muxer;

    public final boolean hasAudioEncoder() {
        return audioEncoder != null;
    }

    /* ---------------MediaEncoder Listener---------------*/
    /**
     * 所有track的writer均已开始时返回true
     */
    public boolean allTracksStarted() {
        if (hasAudioEncoder()) {
            return videoStarted && audioStarted;
        } else {
            return videoStarted;
        }
    }

    /**
     * 当所有track的writer停止后，调用muxer.stop()/release()
     */
    public synchronized void onEncoderStopped(BaseEncoder encoder) {
        // A stop from an encoder that never started only wakes waiters and leaves the muxer alone.
        if (encoder == videoEncoder) {
            if (!videoStarted) {
                synchronized (lock) {
                    lock.notifyAll();
                }
                return;
            }
            videoStarted = false;
            // The muxer outlives the first track to stop while the other track is still running.
            if (hasAudioEncoder() && audioStarted) {
                return;
            }
        } else if (encoder == audioEncoder) {
            if (!audioStarted) {
                synchronized (lock) {
                    lock.notifyAll();
                }
                return;
            }
            audioStarted = false;
            if (videoStarted) {
                return;
            }
        } else {
            // Stops from any other encoder are ignored.
            return;
        }
        if (muxer != null) {
            // MediaMuxer.stop throws if the muxer never started; release still runs, and the field
            // is nulled so shutdown happens only once.
            try {
                muxer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } finally {
                try {
                    muxer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            muxer = null;
        }
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * @param type the type of track
     */
    public final void onTrackStarted(MediaType type) {
        // Repeated start reports for a track are ignored. E.g. with audio present, a video start
        // first only sets videoStarted, and the later audio start is what starts the muxer.
        if (type == MediaType.AUDIO) {
            if (audioStarted) {
                return;
            }
            audioStarted = true;
            if (videoStarted) {
                muxer.start();
                notifyAll();
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        } else {
            if (videoStarted) {
                return;
            }
            videoStarted = true;
            if (!hasAudioEncoder() || audioStarted) {
                muxer.start();
                notifyAll();
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        }
    }

    /**
     * Waits on lock for at most 4000 ms or until a track start or stop notifies it; an interrupt
     * is printed and swallowed.
     */
    public final void awaitSignal() {
        synchronized (lock) {
            try {
                lock.wait(4000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /* ---------------Recording Session---------------*/

    public VideoEncoder videoEncoder;
    public AudioEncoder audioEncoder;

    public volatile boolean videoStarted;
    public volatile boolean audioStarted;

    public long lastVideoPts = -1, lastAudioPts = -1;
    public final Object lock = new Object();
}
