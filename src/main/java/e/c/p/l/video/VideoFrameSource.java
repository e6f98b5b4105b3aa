/*
 * Decodes a file's video track into GlRenderThread's Surface and parks after each shown frame, so
 * frames are produced one at a time on request. Construction starts the render thread, and its
 * ready callback schedules prepare, which opens the extractor, reads the frame rate and duration,
 * configures the decoder and runs decodeLoop. Each frame released to the Surface fires
 * onFrameAvailable on the render thread, which latches it and copies it into a pooled texture.
 * Meanwhile, the decode thread waits on lock until wakeUp notifies it.
 */
package e.c.p.l.video;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.opengl.EGLContext;
import android.os.Build;
import android.text.TextUtils;

import app.media.DeviceWhitelist;
import app.media.util.ThreadUtils;

import java.nio.ByteBuffer;

public class VideoFrameSource implements SurfaceTexture.OnFrameAvailableListener {

	public String sourcePath;
	public MediaCodec decoder;
	public MediaExtractor extractor;
	public GlRenderThread renderThread;
	public boolean stopped;
	public OnFrameListener onFrameListener;
	public int width, height;
	public boolean pendingNotify;
	/**
	 * decodeLoop holds this monitor for its whole run; lock.wait releases it, which is what lets
	 * wakeUp enter and notify.
	 */
	public final Object lock = new Object();
	public long lastPresentationTimeUs = -1;
	public boolean needsFrame;
	public boolean loopPending;
	/**
	 * Microseconds per frame: 41666 by default (24 fps), replaced by the track's frame rate when
	 * it reports one (30 fps gives 33333).
	 */
	public long stepUs = 1000000L / 24;
	public long firstPresentationTimeUs = -1;
	public long seekTimeUs;
	public boolean seekPending;
	public boolean skipFrame;
	public long durationUs;
	public int frameRate;
	public boolean hasOutput;

	public VideoFrameSource(EGLContext sharedContext, String sourcePath) {
		this.sourcePath = sourcePath;
		renderThread = new GlRenderThread(sharedContext);
		renderThread.frameListener = this;
		renderThread.readyListener = this::prepareAsync;
		renderThread.start();
	}

	public void prepareAsync() {
		ThreadUtils.execute(this::prepare);
	}

	/**
	 * Accepts the last decoded frame if it lies at or after the target and no more than 2.5 steps
	 * past it. At 24 fps the window is 104165 µs, so for a target of 1000000 a frame at 1083333
	 * passes, while frames at 958333 and 1125000 fail. A negative target never matches.
	 */
	public final boolean isWithinWindow(long seekTimeUs) {
		return seekTimeUs >= 0 && lastPresentationTimeUs >= seekTimeUs && lastPresentationTimeUs - seekTimeUs <= 2.5 * stepUs;
	}

	public void wakeUp() {
		synchronized (lock) {
			lock.notify();
		}
	}

	public void prepare() {
		extractor = new MediaExtractor();
		try {
			if (!TextUtils.isEmpty(sourcePath)) {
				extractor.setDataSource(sourcePath);
			}
			int trackCount = extractor.getTrackCount();
			int videoTrackId = -1;
			for (int i = 0; i < trackCount; i++) {
				String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
				if (mime.startsWith("video/")) {
					videoTrackId = i;
					break;
				}
			}
			extractor.selectTrack(videoTrackId);
			MediaFormat format = extractor.getTrackFormat(videoTrackId);
			String videoMime = format.getString(MediaFormat.KEY_MIME);
			if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
				frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
			}
			// Keep the default step when the track reports no frame rate.
			if (frameRate > 0) {
				stepUs = 1000000L / frameRate;
			}
			if (format.containsKey("durationUs")) {
				durationUs = format.getLong("durationUs");
			}
			decoder = MediaCodec.createDecoderByType(videoMime);
			configureDecoder(format);
			decodeLoop();
		} catch (Exception e) {
			e.printStackTrace();
			if (decoder != null) {
				decoder.release();
				decoder = null;
			}
			if (extractor != null) {
				extractor.release();
				extractor = null;
			}
		}
	}

	public void release() {
		renderThread.release();
	}

	public final void configureDecoder(MediaFormat format) {
		// Device models on the list decode at the track's own size, while all others are
		// configured at a reduced size.
		boolean whitelisted = DeviceWhitelist.deviceWhitelist != null && !TextUtils.isEmpty(Build.MODEL)
				&& DeviceWhitelist.deviceWhitelist.contains(Build.MODEL);
		if (format.containsKey(MediaFormat.KEY_WIDTH)) {
			width = format.getInteger(MediaFormat.KEY_WIDTH);
		}
		if (format.containsKey(MediaFormat.KEY_HEIGHT)) {
			height = format.getInteger(MediaFormat.KEY_HEIGHT);
		}
		if (whitelisted) {
			decoder.configure(format, renderThread.surface, null, 0);
		} else {
			int offset = 16;
			int initSize = 160;
			int minSize = Math.min(width, height);
			if (initSize > minSize) {
				initSize = minSize;
			}
			int limit = 2000;
			boolean portrait = height > width;
			// Try growing output sizes, rounded up to multiples of 16, until the decoder accepts one.
			while (initSize < limit) {
				int calculatedWidth;
				if (portrait) {
					calculatedWidth = (int) ((((float) height) / width) * initSize);
					if (calculatedWidth % 16 != 0) {
						calculatedWidth = (calculatedWidth / 16 + 1) * 16;
					}
					format.setInteger(MediaFormat.KEY_WIDTH, initSize);
					format.setInteger(MediaFormat.KEY_HEIGHT, calculatedWidth);
				} else {
					// For landscape 1920×1080: 1920/1080·160 gives 284, rounded up to 288, so
					// 288×160 is tried first, and a rejection moves on to 320×176. Only the long
					// side is rounded to 16, and the width and height fields keep the source size.
					calculatedWidth = (int) ((((float) width) / height) * initSize);
					if (calculatedWidth % 16 != 0) {
						calculatedWidth = (calculatedWidth / 16 + 1) * 16;
					}
					format.setInteger(MediaFormat.KEY_WIDTH, calculatedWidth);
					format.setInteger(MediaFormat.KEY_HEIGHT, initSize);
				}
				try {
					decoder.configure(format, renderThread.surface, null, 0);
					break;
				} catch (Exception e) {
					// Any configure failure moves to the next size; if initSize reaches 2000
					// without success, the decoder stays unconfigured.
					initSize += offset;
				}
			}
		}
	}

	public final void decodeLoop() {
		try {
			MediaCodec.BufferInfo inputInfo = new MediaCodec.BufferInfo();
			decoder.start();
			Thread.sleep(100);
			synchronized (lock) {
				boolean inputEnded = false;
				while (!stopped) {
					// A seek waits until some output has appeared. The extractor then jumps to the
					// sync sample before the target, and flush drops all queued buffers.
					if (seekPending && hasOutput) {
						seekPending = false;
						if (!loopPending && firstPresentationTimeUs == 0) {
							skipFrame = true;
						}
						extractor.seekTo(seekTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
						decoder.flush();
						inputEnded = false;
						continue;
					}
					if (!inputEnded) {
						int inputIndex = decoder.dequeueInputBuffer(10000);
						if (inputIndex > -1) {
							ByteBuffer inputBuffer = decoder.getInputBuffer(inputIndex);
							int bytes = extractor.readSampleData(inputBuffer, 0);
							if (bytes >= 0) {
								long timeUs = extractor.getSampleTime();
								decoder.queueInputBuffer(inputIndex, 0, bytes, timeUs, 0);
								extractor.advance();
							} else {
								// When the extractor runs out, one empty end-of-stream buffer is
								// queued, and no more input is read until a seek or loop resets
								// inputEnded.
								decoder.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
								inputEnded = true;
							}
						}
					}
					int outputIndex = decoder.dequeueOutputBuffer(inputInfo, 10000);
					switch (outputIndex) {
						case MediaCodec.INFO_TRY_AGAIN_LATER:
						case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
							break;
						case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
							// Subsequent data will conform to new format.
							break;
						default:
							if (outputIndex >= 0) {
								hasOutput = true;
								if (firstPresentationTimeUs == -1) {
									firstPresentationTimeUs = inputInfo.presentationTimeUs;
								}
								if (seekTimeUs < 0 && durationUs > 0) {
									seekTimeUs = durationUs / 2;
								}
								if (durationUs > 0 && seekTimeUs > durationUs) {
									// Targets past the end wrap around: duration 10000000 and
									// target 25000000 give 5000000.
									seekTimeUs = seekTimeUs % durationUs;
								}
								boolean loopMode = (inputInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
								// The stream ended without stopping on a frame, so the target is
								// clamped to the last real frame, the duration is corrected to
								// that frame's time, and decoding restarts from 0 to search for
								// the target again.
								if (loopMode) {
									seekTimeUs = Math.min(seekTimeUs, lastPresentationTimeUs);
									durationUs = lastPresentationTimeUs;
									extractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
									decoder.flush();
									inputEnded = false;
									continue;
								}
								lastPresentationTimeUs = inputInfo.presentationTimeUs;
								if (!isWithinWindow(seekTimeUs)) {
									decoder.releaseOutputBuffer(outputIndex, false);
									continue;
								}
								// While skipFrame is set, in-window frames are rendered without
								// waiting; onFrameAvailable then drops the frame and clears the
								// flag.
								if (skipFrame) {
									decoder.releaseOutputBuffer(outputIndex, true);
									continue;
								}
								// Renders the frame to the Surface, then waits with lock released
								// until wakeUp is called.
								decoder.releaseOutputBuffer(outputIndex, true);
								needsFrame = false;
								lock.wait();
							}
							break;
					}
				}
				if (decoder != null) {
					decoder.stop();
					decoder.release();
					decoder = null;
				}
				if (extractor != null) {
					extractor.release();
					extractor = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (decoder != null) {
				try {
					decoder.stop();
				} catch (Exception ignored) {
				}
				decoder.release();
				decoder = null;
			}
			if (extractor != null) {
				extractor.release();
				extractor = null;
			}
		}
	}

	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {
		try {
			surfaceTexture.updateTexImage();
			surfaceTexture.getTransformMatrix(renderThread.transformMatrix);
			// Copies the latched frame into a new pooled texture at the source size, even when the
			// frame is then skipped.
			renderThread.resize(width, height);
			if (skipFrame) {
				skipFrame = false;
				return;
			}
			// loopPending takes priority and consumes the frame. Each flag triggers onFrame for
			// one frame only and is cleared when it does.
			if (onFrameListener != null && loopPending) {
				loopPending = false;
				onFrameListener.onFrame();
				return;
			}
			if (onFrameListener != null && pendingNotify) {
				pendingNotify = false;
				onFrameListener.onFrame();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface OnFrameListener {
		void onFrame();
	}
}
