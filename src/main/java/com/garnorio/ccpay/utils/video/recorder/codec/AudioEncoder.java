/*
 * Encodes microphone PCM to AAC-LC on a dedicated thread and passes the frames to the Muxer. If
 * the microphone or the encoder is unusable, codec stays null and start never launches the thread.
 * Each loop turn fills at most one input buffer and drains at most one output buffer, waiting up
 * to 10 ms for each.
 */
package com.garnorio.ccpay.utils.video.recorder.codec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * AAC 声音编码器：在自己的线程上把 AudioCapture 的 PCM 编码后写入 Muxer
 */
public class AudioEncoder implements Runnable
{
    private static final String MIME_TYPE = "audio/mp4a-latm";

    private static final int BIT_RATE = 64000;

    private static final long TIMEOUT_US = 10000;

    private final AudioCapture audioCapture;

    private final Muxer muxer;

    private MediaCodec codec;

    private Thread thread;

    private volatile boolean running;

    public AudioEncoder( AudioCapture audioCapture , Muxer muxer )
    {
        this.audioCapture = audioCapture;
        this.muxer = muxer;
        MediaFormat format = MediaFormat.createAudioFormat( MIME_TYPE , AudioCapture.SAMPLE_RATE , AudioCapture.CHANNEL_COUNT );
        format.setInteger( MediaFormat.KEY_AAC_PROFILE , MediaCodecInfo.CodecProfileLevel.AACObjectLC );
        format.setInteger( MediaFormat.KEY_BIT_RATE , BIT_RATE );
        try
        {
            // This check runs before the codec is created, so a busy microphone jumps straight to
            // the catch and expectAudio is never called. The Muxer then starts with video alone.
            if( !audioCapture.isInitialized() )
                throw new IllegalStateException( "麦克风不可用" );
            codec = MediaCodec.createEncoderByType( MIME_TYPE );
            codec.configure( format , null , null , MediaCodec.CONFIGURE_FLAG_ENCODE );
            // Called last, so the Muxer waits for an audio track only when the codec was
            // configured successfully.
            muxer.expectAudio();
        }
        catch ( Exception e )
        {
            // 麦克风或 AAC 编码器不可用：只录画面
            e.printStackTrace();
            codec = null;
        }
    }

    /**
     * 在视频编码器之后启动
     */
    public void start()
    {
        if( codec == null )
            return;
        codec.start();
        audioCapture.start();
        running = true;
        thread = new Thread( this , "AudioEncoder" );
        thread.start();
    }

    @Override
    public void run()
    {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while( running )
        {
            int inputIndex = codec.dequeueInputBuffer( TIMEOUT_US );
            if( inputIndex >= 0 )
            {
                ByteBuffer input = codec.getInputBuffer( inputIndex );
                int size = audioCapture.read( input );
                // A negative read result is queued as an empty buffer. The timestamp is the
                // capture's time taken just after this read.
                codec.queueInputBuffer( inputIndex , 0 , Math.max( size , 0 ) , audioCapture.getTimeUs() , 0 );
            }
            int outputIndex = codec.dequeueOutputBuffer( info , TIMEOUT_US );
            // The output format arrives before the first frame. Adding the track here is what lets
            // the Muxer start once the video track is also in.
            if( outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED )
                muxer.addTrack( codec.getOutputFormat() );
            else if( outputIndex >= 0 )
            {
                // Config buffers carry setup data that is already in the format, empty buffers
                // hold nothing, and negative times fall before the shared base. Writes made before
                // the Muxer has started are dropped by the Muxer itself.
                if( ( info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG ) == 0 && info.size > 0 && info.presentationTimeUs >= 0 )
                    muxer.writeSampleData( Muxer.AUDIO , codec.getOutputBuffer( outputIndex ) , info );
                codec.releaseOutputBuffer( outputIndex , false );
            }
        }
    }

    /**
     * 最先释放：等编码线程结束后再停编码器和麦克风
     */
    public void release()
    {
        running = false;
        try
        {
            if( thread != null )
                thread.join();
        }
        catch ( InterruptedException e )
        {
            Thread.currentThread().interrupt();
        }
        if( codec != null )
        {
            // thread is only assigned in start, after codec.start. A codec that was configured but
            // never started is therefore released without stop.
            if( thread != null )
                codec.stop();
            codec.release();
            codec = null;
        }
        audioCapture.release();
    }
}
