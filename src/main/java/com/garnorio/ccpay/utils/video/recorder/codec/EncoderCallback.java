/*
 * Receives the video encoder's output on its callback thread and forwards frames to CodecRecorder.
 * It skips anything before the muxer is ready or before the first key frame, and sets the shared
 * time base from the first written frame if audio has not. Codec errors stop the recording, and
 * format changes add the video track.
 */
package com.garnorio.ccpay.utils.video.recorder.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.garnorio.ccpay.utils.video.recorder.CodecRecorder;

import java.nio.ByteBuffer;

/**
 * 视频编码器的异步回调。SurfaceEncoder 在录制线程上创建，回调也在录制线程上执行；
 * CodecRecorder 在同一线程退出 Looper 后才释放，所以这里不会在释放之后调用 isMuxerReady。
 */
public class EncoderCallback extends MediaCodec.Callback
{
    private final CodecRecorder recorder;

    /** 已写入过帧：文件从关键帧开始 */
    private boolean written;

    public EncoderCallback( CodecRecorder recorder )
    {
        this.recorder = recorder;
        // 新的一次录制，时间基准清零
        recorder.setStartTime( 0 );
    }

    @Override
    public void onInputBufferAvailable( MediaCodec codec , int index )
    {
        // 输入来自 Surface
    }

    @Override
    public void onOutputBufferAvailable( MediaCodec codec , int index , MediaCodec.BufferInfo info )
    {
        ByteBuffer data = codec.getOutputBuffer( index );
        boolean keyFrame = ( info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME ) != 0;
        // Until one frame has been written only key frames qualify, so the file can be decoded
        // from its first frame. After that, every non-config, non-empty frame passes this check.
        if( ( info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG ) == 0 && info.size > 0 && ( written || keyFrame ) && recorder.isMuxerReady() )
        {
            // 声音关闭时由第一帧视频定下时间基准
            if( recorder.getStartTime() == 0 )
                recorder.setStartTime( info.presentationTimeUs );
            // This changes the codec's BufferInfo in place. For example, a base of 1,000,000 µs
            // and a frame at 1,033,333 µs is written at 33,333; frames older than a base set by
            // audio go negative and are skipped.
            info.presentationTimeUs -= recorder.getStartTime();
            if( info.presentationTimeUs >= 0 )
            {
                recorder.writeSampleData( Muxer.VIDEO , data , info );
                written = true;
            }
        }
        // Every output buffer is returned, whether written or not, or the encoder would run out of
        // buffers.
        codec.releaseOutputBuffer( index , false );
    }

    @Override
    public void onError( MediaCodec codec , MediaCodec.CodecException e )
    {
        e.printStackTrace();
        recorder.stopRecord();
    }

    @Override
    public void onOutputFormatChanged( MediaCodec codec , MediaFormat format )
    {
        recorder.addTrack( format );
    }
}
