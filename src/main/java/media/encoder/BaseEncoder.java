/*
 * Runs one drain thread per encoder that moves MediaCodec output into the muxer held by a
 * RecordSession listener. The constructor starts drainLoop and waits up to 100 ms for it to report
 * running. Control passes through volatile flags guarded by two monitors. requestDrain sets
 * draining and wakes the thread on stateLock, and each queued input notifies inputLock so
 * drainEncoder pulls output. stop sets stopRequested and inputEnded; the loop then signals end of
 * stream, drains a last time, reports onEncoderStopped and releases the codec. Subclasses assign
 * codec.
 */
package media.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import app.media.util.ThreadUtils;
import app.recorder.RecordSession;
import app.util.misc.Helpers;

import java.nio.ByteBuffer;

import media.type.MediaType;

/**
 * 播放Buffer输出用于混合合成
 */
@SuppressWarnings("deprecation")
public class BaseEncoder {

    /**
     * Marker type only: every use casts the listener to RecordSession, so in practice the listener
     * has to be one.
     */
    public interface Listener{
    }

    /**
     * stateLock carries lifecycle changes (thread start, requestDrain, stop). inputLock only
     * signals that new input was queued or that input ended.
     */
    public final Object stateLock = new Object();
    public final Object inputLock = new Object();
    /**
     * True from drainLoop start until it exits. drainEncoder stops pulling as soon as this or
     * draining is false.
     */
    public volatile boolean running;
    public volatile boolean stopRequested;
    public volatile boolean inputEnded;
    /**
     * Set by requestDrain and cleared when a drain session finishes. Until it is set, drainEncoder
     * returns after its first check.
     */
    public volatile boolean draining;

    public MediaCodec codec;
    public MediaType type;
    public Listener listener;
    /**
     * Muxer track for this encoder; it stays -1 until the codec reports its output format.
     */
    public int trackIndex = -1;
    /**
     * Presentation time of the last non-empty sample. The audio end-of-stream buffer is stamped
     * 1000 µs after it.
     */
    public long lastPresentationUs = -1L;
    /**
     * Base for input timestamps; -1 means the next chunk defines time zero.
     */
    public long startTimeNs = -1L;
    public MediaCodec.BufferInfo bufferInfo;

    public final Runnable drainLoop = new Runnable() {
            @Override
            public void run() {
                // Clears old flags and notifies the constructor, which is waiting up to 100 ms on
                // stateLock.
                synchronized(stateLock) {
                    stopRequested = false;
                    inputEnded = false;
                    running = true;
                    stateLock.notifyAll();
                }

                // Each wake-up on stateLock is one cycle: either a stop, which ends the loop, or a
                // drain session.
                for(;!stopRequested;){
                    synchronized(stateLock) {
                        try {
                            stateLock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if(!stopRequested) {
                        try {
                            // inputEnded is checked again inside inputLock. Because stop sets it
                            // while holding that lock, a stop between the outer check and the wait
                            // cannot be missed.
                            while(!inputEnded){
                                synchronized(inputLock) {
                                    try {
                                        if (!inputEnded) {
                                            inputLock.wait();
                                        }
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                drainEncoder(BaseEncoder.this, 10000);
                            }
                            // One more pass picks up output from the last queued input before end
                            // of stream is signalled.
                            drainEncoder(BaseEncoder.this, 10000);
                            // 提交编码结束
                            if (type == MediaType.VIDEO) {
                                //视频流 signalEndOfInputStream
                                codec.signalEndOfInputStream();
                            } else if (type == MediaType.AUDIO) {
                                //音频流写入结束标记
                                int inputBufIndex = codec.dequeueInputBuffer(10000);
                                // Audio has no input surface, so end of stream is an empty buffer.
                                // Example: a last pts of 500000 gives 501000. If no slot frees
                                // within 10 ms, no marker is queued.
                                long ptsUsec = lastPresentationUs + 1000;
                                if (inputBufIndex >= 0) {
                                    codec.queueInputBuffer(inputBufIndex, 0, 0, ptsUsec, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                }
                            }
                            // A longer 100 ms timeout gives the codec time to flush. The pass ends
                            // on the end-of-stream flag or when nothing arrives in time.
                            drainEncoder(BaseEncoder.this, 100000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Cleared and reported even when the steps above threw.
                        draining = false;
                        if (listener != null) {
                            ((RecordSession) listener).onEncoderStopped(BaseEncoder.this);
                        }
                    }
                }
                // Reached only after stopRequested is set. The codec is released on this thread.
                running = false;
                release();
            }

        };


        /**
         * wait(100) can time out, so the constructor may return before drainLoop has set running.
         */
        public BaseEncoder(BaseEncoder.Listener listener, MediaType type){

            this.listener = listener;
            this.type = type;

            this.bufferInfo = new MediaCodec.BufferInfo();
            ThreadUtils.execute(drainLoop);

            synchronized(stateLock){
                try {
                    stateLock.wait(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * Returns at once with no listener. Otherwise it pulls output until none arrives within
         * timeoutUs, the end-of-stream flag is seen, or running or draining is cleared.
         */
        public static void drainEncoder(BaseEncoder self, final int timeoutUs) {
            if(self.listener == null){
                return;
            }
            // This array is index-matched to dequeue results and is refetched on
            // INFO_OUTPUT_BUFFERS_CHANGED.
            ByteBuffer[] encoderOutputBuffers = self.codec.getOutputBuffers();
            LOOP:for(;self.running && self.draining;){
                int encoderStatus = self.codec.dequeueOutputBuffer(self.bufferInfo, timeoutUs);

                if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // 没有可用的编码数据时返回
                    break LOOP;
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    encoderOutputBuffers = self.codec.getOutputBuffers();
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {

                    // Adds this encoder's track, then polls every 100 ms until allTracksStarted is
                    // true. muxer.wait releases the monitor, so other encoders can add their
                    // tracks meanwhile.
                    final MediaFormat mediaFormat = self.codec.getOutputFormat();
                    {
                        int trackIndex;

                        RecordSession muxer = ((RecordSession)self.listener);
                        synchronized(muxer){
                            // A second format change after every track has started is rejected.
                            if(muxer.allTracksStarted()) throw new IllegalStateException("muxer already started");
                            trackIndex = muxer.muxer.addTrack(mediaFormat);
                            muxer.onTrackStarted(self.type);
                            for(;!muxer.allTracksStarted();){
                                try {muxer.wait(100);} catch (final InterruptedException e) {}
                            }
                        }

                        self.trackIndex = trackIndex;
                    }
                } else if (encoderStatus < 0) {
                    // 未知的返回值,忽略
                } else {
                    final ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                    if (encodedData == null) throw new RuntimeException(Helpers.concatStringIntString("encoderOutputBuffer ", encoderStatus, " was null"));

                    // Codec config data is dropped by zeroing its size; the output format passed
                    // to addTrack already carries it.
                    if ((self.bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        // 边界信息包得到config信息，因为已经设置到MediaFormat里了,所以忽略
                        self.bufferInfo.size = 0;
                    }

                    if (self.bufferInfo.size != 0) {

                        // Negative timestamps are clamped to 0 before being recorded or written.
                        if (self.bufferInfo.presentationTimeUs < 0) {
                            self.bufferInfo.presentationTimeUs = 0;
                        }
                        self.lastPresentationUs = self.bufferInfo.presentationTimeUs;

                        RecordSession muxer = ((RecordSession)self.listener);
                        synchronized(muxer){
                            // Samples are written only once videoStarted is set. Earlier output is
                            // still released below and is lost.
                            if(muxer.videoStarted){
                                muxer.muxer.writeSampleData(self.trackIndex, encodedData, self.bufferInfo);

                                // Only for the session's video encoder: the first video pts seeds
                                // lastAudioPts if unset, and every sample updates lastVideoPts.
                                if(self == muxer.videoEncoder){
                                    if(muxer.lastAudioPts == -1L){
                                        muxer.lastAudioPts = self.bufferInfo.presentationTimeUs;
                                    }
                                    muxer.lastVideoPts = self.bufferInfo.presentationTimeUs;
                                }
                            }
                        }
                    }
                    // Every dequeued buffer goes back to the codec, whether or not it was written.
                    self.codec.releaseOutputBuffer(encoderStatus, false);

                    // End of stream ends this pass even if more calls would return data.
                    if ((self.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }

                }
            }
        }

        /**
         * Locks stateLock then inputLock and notifies both, so the drain thread wakes whether it
         * is idle on stateLock or waiting for input.
         */
        public void stop(){
            synchronized(stateLock){
                stopRequested = true;
                synchronized(inputLock){
                    inputEnded = true;
                    inputLock.notifyAll();
                }
                stateLock.notifyAll();
            }

        }

        /**
         * codec is set to null only after a successful release, so later calls skip it. bufferInfo
         * is dropped either way, so drainEncoder must not run afterwards.
         */
        public synchronized void release(){
            if(codec != null){
                try {
                    codec.release();
                    codec = null;
                } catch (Exception e) {}
            }
            bufferInfo = null;
        }

        /**
         * Resetting startTimeNs makes the next recorded chunk time zero for this session.
         */
        public void requestDrain(){
            synchronized(stateLock){
                draining = true;
                stateLock.notifyAll();
                startTimeNs = -1L;
            }
        }


}
