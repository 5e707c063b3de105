/*
 * Configures an H.264 encoder whose input is a Surface and whose output goes to the given
 * EncoderCallback. The caller takes the surface, starts the codec and finally releases it. If
 * construction failed, later calls such as getSurface throw.
 */
package com.garnorio.ccpay.utils.video.recorder.codec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

/**
 * H.264 视频编码器，输入是 VirtualDisplay 画到的 Surface
 */
public class SurfaceEncoder
{
    private static final String MIME_TYPE = "video/avc";

    private static final int FRAME_RATE = 30;

    /** 关键帧间隔（秒） */
    private static final int I_FRAME_INTERVAL = 1;

    private MediaCodec codec;

    private Surface surface;

    private boolean started;

    /**
     * 在录制线程上创建，编码回调也交给这个线程
     */
    public SurfaceEncoder( int width , int height , int bitRate , EncoderCallback callback )
    {
        MediaFormat format = MediaFormat.createVideoFormat( MIME_TYPE , width , height );
        // COLOR_FormatSurface marks the input as coming from a Surface, which createInputSurface
        // requires.
        format.setInteger( MediaFormat.KEY_COLOR_FORMAT , MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface );
        format.setInteger( MediaFormat.KEY_BIT_RATE , bitRate );
        format.setInteger( MediaFormat.KEY_FRAME_RATE , FRAME_RATE );
        // At 30 fps with a one-second interval, a key frame comes about every 30 frames, so
        // EncoderCallback's wait for the first key frame is short.
        format.setInteger( MediaFormat.KEY_I_FRAME_INTERVAL , I_FRAME_INTERVAL );
        try
        {
            codec = MediaCodec.createEncoderByType( MIME_TYPE );
            // The callback is set before configure so the codec runs in asynchronous mode.
            codec.setCallback( callback );
            codec.configure( format , null , null , MediaCodec.CONFIGURE_FLAG_ENCODE );
        }
        catch ( Exception e )
        {
            // 不支持的编码器或尺寸：getSurface 随后失败，录制按失败处理
            e.printStackTrace();
        }
    }

    /**
     * 编码器的输入 Surface，要在 start 之前取得
     */
    public Surface getSurface()
    {
        // Created once and cached, so repeated calls return the same Surface.
        if( surface == null )
            surface = codec.createInputSurface();
        return surface;
    }

    public void start()
    {
        codec.start();
        started = true;
    }

    public void release()
    {
        if( codec != null )
        {
            // stop is only valid after start; a codec that was configured but never started only
            // needs release.
            if( started )
                codec.stop();
            codec.release();
            codec = null;
        }
        if( surface != null )
        {
            surface.release();
            surface = null;
        }
    }
}
