/*
 * Writes encoded video and audio into an MP4. The MediaMuxer is created on the first addTrack and
 * started when addedCount reaches trackCount, and writes before that are dropped. expectAudio has
 * to come before the video track is added, because once started the MediaMuxer rejects further
 * tracks.
 */
package com.garnorio.ccpay.utils.video.recorder.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * MP4 合成：视频轨道总是有，声音轨道由 AudioEncoder 登记；所有轨道都加入后才开始写入。
 * 视频在录制线程、声音在声音线程调用，所以方法都加锁。
 */
public class Muxer
{
    /** 视频编码器 */
    public static final int VIDEO = 0;
    /** 声音编码器 */
    public static final int AUDIO = 1;

    private final String outputPath;

    private MediaMuxer mediaMuxer;

    /** 每种编码器对应的轨道号 */
    private final int[] tracks = { -1 , -1 };

    /** 需要的轨道数：视频一条，有声音时再加一条 */
    private int trackCount = 1;

    /**
     * Tracks added so far; the muxer starts when this equals trackCount.
     */
    private int addedCount;

    private boolean started;

    public Muxer( String outputPath )
    {
        this.outputPath = outputPath;
    }

    /**
     * 登记声音轨道，开始写入前要等它加入
     */
    public synchronized void expectAudio()
    {
        trackCount = 2;
    }

    /**
     * 加入轨道，轨道齐了就开始
     * @return 轨道号
     */
    public synchronized int addTrack( MediaFormat format )
    {
        try
        {
            // 第一条轨道到来时才创建文件：没有授权、没有开始编码时不留下空文件
            if( mediaMuxer == null )
                mediaMuxer = new MediaMuxer( outputPath , MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4 );
        }
        catch ( IOException e )
        {
            e.printStackTrace();
            // Returns -1 without counting the track, so the muxer never starts and every later
            // write is dropped.
            return -1;
        }
        // The type comes from the MIME prefix: "video/avc" maps to VIDEO, and anything else, such
        // as "audio/mp4a-latm", maps to AUDIO.
        int type = format.getString( MediaFormat.KEY_MIME ).startsWith( "video/" ) ? VIDEO : AUDIO;
        tracks[type] = mediaMuxer.addTrack( format );
        // For example, with audio expected trackCount is 2: the video track makes addedCount 1,
        // and the audio track makes it 2 and starts the muxer.
        if( ++addedCount == trackCount )
        {
            mediaMuxer.start();
            started = true;
        }
        return tracks[type];
    }

    public synchronized boolean isReady()
    {
        return started;
    }

    /**
     * 写入一帧，开始之前和释放之后的数据丢弃
     * @param encoderType VIDEO 或 AUDIO
     */
    public synchronized void writeSampleData( int encoderType , ByteBuffer data , MediaCodec.BufferInfo info )
    {
        if( started )
            mediaMuxer.writeSampleData( tracks[encoderType] , data , info );
    }

    /**
     * 结束文件；从未开始时（没有授权、编码没启动）只释放，不调用 stop
     */
    public synchronized void release()
    {
        if( mediaMuxer == null )
            return;
        try
        {
            if( started )
                mediaMuxer.stop();
        }
        finally
        {
            // In finally, so the muxer is released and its state cleared even when stop throws.
            started = false;
            mediaMuxer.release();
            mediaMuxer = null;
        }
    }
}
