/*
 * Creates and starts an AAC encoder for 44.1 kHz stereo 16-bit PCM at 192 kbps, after scanning the
 * codec list to make sure some encoder advertises the AAC MIME type. The scan only proves such an
 * encoder exists, because the codec itself is created by type. Because the codec is started in the
 * constructor, queueInput can feed PCM at once. Each queued chunk wakes the base class's drain
 * thread through inputLock.
 */
package media.encoder;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

import media.type.MediaType;

/**
 * 音频编码器：固定 AAC
 */
@SuppressWarnings("deprecation")
public class AudioEncoder extends BaseEncoder {


    /**
     * super runs first and starts the drain thread. That thread only touches codec after
     * requestDrain, and by then this constructor has assigned and started it.
     */
    public AudioEncoder ( Listener listener ) throws Exception {
        super(listener, MediaType.AUDIO);

        MediaCodecInfo mediaCodecInfo = null;
        int nbCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < nbCodecs; i++) {
            MediaCodecInfo mci = MediaCodecList.getCodecInfoAt(i);
            if (!mci.isEncoder()) {
                continue;
            }

            String[] types = mci.getSupportedTypes();
            for (String type : types) {
                if (type.equalsIgnoreCase(MediaFormat.MIMETYPE_AUDIO_AAC)) {
                    mediaCodecInfo = mci;
                    break;
                }
            }

        }

        // Fails before any codec is created when no listed encoder supports AAC.
        if(mediaCodecInfo == null){
            throw new UnsupportedEncodingException("mime unsupported: " + MediaFormat.MIMETYPE_AUDIO_AAC);
        }

        //编码参数
        MediaFormat audioFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2);

        audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        audioFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_STEREO);

        audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, 192000);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            audioFormat.setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT);
        }
        audioFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 2);
        // 102400 bytes per input slot. This is far above the 4096-byte chunks the recording loop
        // queues.
        audioFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1024 * 100);
        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);

        codec.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
    }

    public void queueInput(ByteBuffer inputBuffer, int byteCount, long presentationTimeUs) throws Exception {

        // Once stop has set either flag, calls return without touching the codec.
        if(!stopRequested && !inputEnded){
            // Waits at most 10 ms (10000 µs) for a free input slot. If none is free, this chunk is
            // dropped rather than blocking the caller.
            int bufferIndex = codec.dequeueInputBuffer(10000);
            if(bufferIndex < 0) return;
            ByteBuffer buffer = codec.getInputBuffers()[bufferIndex];
            buffer.clear();
            // Copies from the source buffer's position to its limit, so the caller must have
            // flipped it. byteCount is what the codec is told, so it has to equal the bytes
            // copied.
            buffer.put(inputBuffer);
            codec.queueInputBuffer(bufferIndex, 0, byteCount, presentationTimeUs, 0);

            // Wakes the drain loop waiting on inputLock so it pulls encoded output after every
            // queued chunk.
            synchronized(inputLock){
                inputLock.notifyAll();
            }

        }

    }

}
