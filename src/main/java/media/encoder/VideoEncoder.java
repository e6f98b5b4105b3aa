/*
 * Holds settings for an H.264 encoder fed from a Surface and configures the inherited codec,
 * lowering size and bit rate until configure accepts them. The constructor rounds input dimensions
 * down to even numbers. It leaves bitRate at -1, so computeBitRate derives the rate from frame
 * rate and area. configureWithRetry makes up to ten attempts and stores the accepted size back
 * into width and height. codec must already be assigned before configuring; release also frees the
 * surface.
 */
package media.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import app.util.misc.Helpers;

import media.type.MediaType;

public class VideoEncoder extends BaseEncoder {

    public Surface surface;

    /**
     * width and height are the encoded size, which configureWithRetry may shrink. inputWidth and
     * inputHeight keep the caller's values.
     */
    public int width, height, frameRate, bitRate;
    //颜色标准
    public int colorStandard = -1;
    public int inputWidth,inputHeight;

    public VideoEncoder ( int inputWidth, int inputHeight, int frameRate, Listener listener) throws Exception {
        super(listener, MediaType.VIDEO);

        this.inputWidth = inputWidth;
        this.inputHeight = inputHeight;

        width = inputWidth;
        height = inputHeight;

        // Drops one pixel from odd sizes: 1921x1081 becomes 1920x1080.
        width = inputWidth - inputWidth % 2;
        height = inputHeight - inputHeight % 2;

        this.frameRate = frameRate;


        //编码参数
        this.bitRate = -1;

    }

    @Override
    public synchronized void release(){
        super.release();
        if(surface != null){
            surface.release();
            surface = null;
        }
    }

    /**
     * The surface colour format means frames arrive through an input Surface, not buffers.
     * IMAGE_FRAME is the I-frame interval in seconds. The codec is configured but not started
     * here.
     */
    public void configure ( int WIDTH, int HEIGHT, int IMAGE_FRAME, int FRAME_RATE, int BIT_RATE ) throws Exception {

        MediaFormat videoFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, WIDTH, HEIGHT);
        videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        videoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IMAGE_FRAME);
        // colorStandard stays -1 unless set elsewhere; only positive values on API 24+ reach the
        // format.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && colorStandard > 0){
            videoFormat.setInteger(MediaFormat.KEY_COLOR_STANDARD, colorStandard);
        }
        // 配置格式编码视频
        codec.configure(videoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

    }


    /**
     * 逐步降低码率和尺寸重试配置编码器
     */
    public final void configureWithRetry() throws Exception {
        int width = this.width;
        int height = this.height;
        int frameRate = this.frameRate;
        // curBitRate is fixed from the full size and is the base that lv scales on odd attempts.
        int bitRate = computeBitRate(frameRate, width, height);
        int curBitRate = bitRate;
        float lv = 1;
        int remaining = 10;
        while(remaining > 0){
            // Attempts alternate. Even counts use a rate recomputed for the current size and halve
            // lv on failure. Odd counts use curBitRate*lv and shrink the size on failure. E.g. 10:
            // full size, full rate; 9: full size, half rate; 8: 3/4 size.
            boolean changeParams = remaining % 2 == 1;
            if(!changeParams){
                bitRate = computeBitRate(frameRate, width, height);
            }else{
                bitRate = (int)(curBitRate * lv);
            }
            try {
                // I-frame interval 1 s and 30 fps are fixed; frameRate only affects the computed
                // bit rate.
                configure(width, height, 1, 30, bitRate);
                break;
            }catch(Exception e){
                Log.d("VideoEncoder", Helpers.buildFive("config failed: \nwidth=", width, " \nheight=", height, " \nframeRate=").append(frameRate).append("\nbitRate=").append(bitRate).toString());
                if(changeParams){
                    // Scales to 3/4 and keeps sizes even: 1920x1080 becomes 1440x810, then
                    // 1080x606 (810*3/4 = 607, made even).
                    width = width * 3 / 4;
                    height = height * 3 / 4;
                    width -= width % 2;
                    height -= height % 2;
                }else{
                    lv *= 0.5F;
                }
                remaining--;
            }
        }
        // remaining reaches 0 only after ten failed attempts.
        if(remaining <= 0) {
            throw new Exception("格式不支持或导出尺寸不合法");
        }
        // The reduced size is written back only after configure succeeded.
        this.width = width;
        this.height = height;
        StringBuilder sb = Helpers.buildFive("\nconfig success: \nwidth=",width,"\nheight=",height,"\nframeRate=");
        Helpers.appendFive(sb,frameRate,"\nbitRate=", bitRate,"\ncolorStandard=");
        sb.append(colorStandard).append("\n");
        Log.i("VideoEncoder", sb.toString());
    }

    public int computeBitRate(int frameRate, int width, int height) {
        final int bitRate;
        // An explicit rate above 4 Mbps is used as is. Otherwise the rate is 0.4 bits per pixel
        // per frame, clamped to 4–20 Mbps: 1280x720 at 30 fps gives 11059200, and 1920x1080 at 30
        // fps gives 24883200, capped to 20000000.
        if(this.bitRate > 4000000){
            bitRate = this.bitRate;
        }else{
            bitRate = Math.min(20000000, Math.max(4000000, (int)(frameRate * 0.4F * width * height)));
        }
        return bitRate;
    }


}
