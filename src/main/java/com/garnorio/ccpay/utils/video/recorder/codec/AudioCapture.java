/*
 * Wraps an AudioRecord on the microphone at 44.1 kHz, mono, 16-bit, and timestamps each read
 * against the start time that CodecRecorder shares with the video path. AudioEncoder checks
 * isInitialized, calls start, reads from its own thread, and finally calls release.
 */
package com.garnorio.ccpay.utils.video.recorder.codec;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.garnorio.ccpay.utils.video.recorder.CodecRecorder;

import java.nio.ByteBuffer;

/**
 * 麦克风采集（单声道 16 位 PCM），时间戳以录制的共同时间基准计算
 */
public class AudioCapture
{
    public static final int SAMPLE_RATE = 44100;

    public static final int CHANNEL_COUNT = 1;

    private final CodecRecorder recorder;

    private AudioRecord audioRecord;

    /** 最近一次读取的时间戳（微秒） */
    private long timeUs;

    public AudioCapture( CodecRecorder recorder )
    {
        this.recorder = recorder;
        // The record buffer is twice the platform minimum, which leaves room when the encoder
        // thread is late to read.
        int bufferSize = AudioRecord.getMinBufferSize( SAMPLE_RATE , AudioFormat.CHANNEL_IN_MONO , AudioFormat.ENCODING_PCM_16BIT );
        audioRecord = new AudioRecord( MediaRecorder.AudioSource.MIC , SAMPLE_RATE , AudioFormat.CHANNEL_IN_MONO ,
                AudioFormat.ENCODING_PCM_16BIT , bufferSize * 2 );
    }

    /**
     * 麦克风是否可用（被别的应用占用时 AudioRecord 创建不成功）
     */
    public boolean isInitialized()
    {
        return audioRecord.getState() == AudioRecord.STATE_INITIALIZED;
    }

    /**
     * 开始采集；视频编码器先启动，时间基准从这里算起
     */
    public void start()
    {
        audioRecord.startRecording();
        // Zero means the time base is unset, so whichever of audio or video sets it first owns the
        // base for the whole recording.
        if( recorder.getStartTime() == 0 )
            recorder.setStartTime( System.nanoTime() / 1000 );
    }

    /**
     * 读取 PCM 到 buffer（须为 direct buffer）
     * @return 读到的字节数
     */
    public int read( ByteBuffer buffer )
    {
        int size = audioRecord.read( buffer , buffer.remaining() );
        // The time is taken after the read returns, in microseconds since the shared base. For
        // example, a base of 5,000,000 and a clock of 5,250,000 give 250,000.
        timeUs = System.nanoTime() / 1000 - recorder.getStartTime();
        return size;
    }

    public long getTimeUs()
    {
        return timeUs;
    }

    public void release()
    {
        // stop is only valid while recording, so a capture that never started is just released.
        if( audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING )
            audioRecord.stop();
        audioRecord.release();
    }
}
