/*
 * Records stereo 16-bit PCM from the device and feeds it into the inherited AAC encoder.
 * requestDrain first marks the encoder as draining, then starts a RecordLoop on a pool thread. The
 * loop tries audio sources in order until one initialises, then reads 4096-byte chunks and queues
 * them with timestamps relative to the first chunk. It keeps reading until stop sets inputEnded
 * and stopRequested, then stops and releases the recorder.
 */
package media.encoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import app.media.util.ThreadUtils;
import app.recorder.RecordSession;

import java.nio.ByteBuffer;

/**
 * 录音编码器
 */
public class AudioRecordEncoder extends AudioEncoder {

    /**
     * Ordered fallback list: RecordLoop uses the first source whose AudioRecord reaches
     * STATE_INITIALIZED.
     */
    public static final int[] audioSources = new int[]{MediaRecorder.AudioSource.MIC, MediaRecorder.AudioSource.DEFAULT, MediaRecorder.AudioSource.CAMCORDER, MediaRecorder.AudioSource.VOICE_COMMUNICATION, MediaRecorder.AudioSource.VOICE_RECOGNITION};

    /**
     * The base class casts its listener to RecordSession when draining and reporting, so this
     * constructor takes that type directly.
     */
    public AudioRecordEncoder ( RecordSession listener ) throws Exception {
        super(listener);
    }

    @Override
    public void stop () {
        super.stop();
    }

    public class RecordLoop implements Runnable {

        @Override
        public void run() {
            // Raises the recording thread to urgent-audio priority so reads keep up with the
            // device.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            final int minBufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            int bufferSize = 1024 * 100;
            // Only grows the buffer when the minimum exceeds 102400 bytes. Example: a minimum of
            // 150000 gives ((150000/1024)+1)*1024*2 = 147*2048 = 301056.
            if (bufferSize < minBufferSize) bufferSize = ((minBufferSize / 1024) + 1) * 1024 * 2;

            AudioRecord audioRecord = null;
            for (final int source : audioSources) {
                try {
                    audioRecord = new AudioRecord(source, 44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                    // Construction can return without throwing yet be unusable; releasing it lets
                    // the next source open the device.
                    if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                        audioRecord.release();
                        audioRecord = null;
                    }
                } catch (final Exception e) {
                    // A source that throws is treated like one that failed to initialise, and the
                    // loop moves on.
                    audioRecord = null;
                }
                if (audioRecord != null) break;
            }
            // No source worked; the thread ends without queuing any audio.
            if (audioRecord == null) {
                Log.e("AudioRecordEncoder", "failed to initialize AudioRecord");
                return;
            }

            try {
                // AudioRecord.read(ByteBuffer, int) needs a direct buffer. This one is reused for
                // every read.
                final ByteBuffer buf = ByteBuffer.allocateDirect(4096);
                try {
                    audioRecord.startRecording();
                    for (; !stopRequested; ) {
                        // Reads continuously until stop sets inputEnded.
                        for (; !inputEnded; ) {

                            int readBytes;

                            buf.clear();
                            // read fills the buffer without moving its position. Setting position
                            // to readBytes and flipping gives queueInput exactly the bytes read.
                            readBytes = audioRecord.read(buf, 4096);

                            if (readBytes > 0) {
                                // set audio data to encoder
                                buf.position(readBytes);
                                buf.flip();

                                try {
                                    long nanoTime = System.nanoTime();
                                    // requestDrain resets startTimeNs to -1, so the first chunk
                                    // gets timestamp 0. A 4096-byte chunk is 1024 stereo frames,
                                    // so the next arrives about 23219 µs later.
                                    if (startTimeNs == -1L) {
                                        startTimeNs = nanoTime;
                                    }
                                    queueInput(buf, readBytes, (nanoTime - startTimeNs) / 1000L);
                                } catch (Exception e) {
                                    // A failure on one chunk is printed, and recording continues
                                    // with the next read.
                                    e.printStackTrace();
                                }

                            }

                        }


                        if(!stopRequested && !inputEnded) {
                            // wait until the encoder state changes
                            synchronized(stateLock){
                                try {
                                    stateLock.wait();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }



                    }
                } finally {
                    // Stops capture even when startRecording or a read throws; the outer finally
                    // then releases the recorder.
                    audioRecord.stop();
                }
            } finally {
                audioRecord.release();

            }

        }

    }


    @Override
    public void requestDrain() {
        super.requestDrain();
        // The drain flag is set before the recording thread starts. Each call starts a new
        // RecordLoop.
        ThreadUtils.execute(new RecordLoop());
    }


}
