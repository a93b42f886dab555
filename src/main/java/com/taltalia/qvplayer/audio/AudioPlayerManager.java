/*
 * Singleton that moves voice between this device and native code. startSendVoice and
 * startTalkCompat capture 8 kHz mono 16-bit PCM with AudioRecord and, on a shared single-thread
 * executor, pass each buffer to the native send methods. The listening methods create or resume an
 * AudioTrack, then tell native code to switch a channel's audio on or off. Talk setup, talk
 * teardown and capture loops share that executor, so they run strictly in the order queued. The
 * volatile recording flag ends a capture loop, and bluetoothStateChanged makes a running loop
 * rebuild the recorder for the new audio route.
 */
package com.taltalia.qvplayer.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder.AudioSource;
import android.text.TextUtils;

import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvBluetoothHelper;
import com.webrtc.NsProcessor;
import com.webrtc.WebrtcAudio;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AudioPlayerManager {
    /**
     * Chunk size in bytes for hsCloudDevice sends; captured audio is repacked into pieces of
     * exactly this size.
     */
    private static final int HS_CLOUD_DEV_BUFFER_SIZE = 480;
    /**
     * Called by onVoiceDataCallBack; while null, that data is dropped.
     */
    private onVoiceData onVoiceDataListener;

    private AudioPlayerManager(){}
    /**
     * The holder class is loaded on the first call, so the single instance is created lazily,
     * once, without locking.
     */
    public static final AudioPlayerManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    /**
     * Set by onBlueToothStateChange on the caller's thread and cleared by the capture loop on the
     * executor thread, hence volatile.
     */
    private volatile boolean bluetoothStateChanged = false;
    /**
     * Bluetooth state when the recorder was built; RecordInit rebuilds whenever the current state
     * differs.
     */
    private boolean recordBlueMode;     //录音模式
    /**
     * Bluetooth state when the track was built; audioTrackCreate rebuilds whenever the current
     * state differs.
     */
    private boolean trackBlueMode;      //PCM播放模式
    private AudioTrack audioTrack;
    private AudioRecord audioRecord = null;
    /**
     * Sized to recordBufSize by RecordInit and reused for every read; the whole array is what gets
     * sent.
     */
    private byte[] recordData;
    private int recordBufSize = 0;
    private int RecordSamplingRate = 8000;
    /**
     * Written by the stop methods on callers' threads and read by the loop on the executor thread,
     * hence volatile.
     */
    private volatile boolean recording = false;
    /**
     * Zero or less means RecordInit derives the size from the platform minimum.
     */
    private int customBufferSize = 0;
    /**
     * Carries leftover bytes between reads in hsCloudDevice mode.
     */
    private ByteBuffer recordBuffer;
    private byte[] hsRecordData;
    private final ExecutorService talkSingleExecutor = Executors.newSingleThreadExecutor();
    /**
     * Keeps writes to the track in submission order without blocking the caller.
     */
    private final ExecutorService trackSingleExecutor = Executors.newSingleThreadExecutor();
    /**
     * Initialized by audioTrackCreate when enabled in config, released by trackStop, applied to
     * each buffer in writeAudioData.
     */
    private final NsProcessor nsProcessor = new NsProcessor();

    private native int startTalk(String url, String key);

    private native int stopTalk(String url);

    private native int audioToggle(int flag, boolean isOPen);

    private native int audioToggleEx(long flag, boolean isOPen, boolean useHighSpeedMediaChannel);

    private native int sendVoiceData(byte[] data);

    private native int sendVoiceDataEx(short[] data);

    private native int getTalkState(String url);

    private native int playbackAudioToggle(int flag, boolean isOPen);

    private native int playbackAudioToggleEx(long flag, boolean isOPen);

    private native int requestAudio(String url, boolean stop);

    private native int setVoiceDataFormat(int encode, int sample, int channel);

    private native int switchAudioTrackCompat(long flag, boolean isOPen);

    private native int sendVoiceDataCompat(byte[] data);

    /**
     * Start talking
     */
    public void startTalking(final String url, final String key) {
        final String _url = adapterUrlProtocol(url);
        // If a capture loop still runs on this executor, startTalk waits until that loop ends.
        talkSingleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("talk start");
                startTalk(_url, key);
            }
        });
    }

    /**
     * Appends "&ap=2" only to a non-empty url lacking "&ap=": "x?a=1" becomes "x?a=1&ap=2", while
     * null, "" or an already tagged url come back unchanged, so repeated calls are harmless.
     */
    private String adapterUrlProtocol(String url) {
        if (!TextUtils.isEmpty(url) && !url.contains("&ap=")) {
            return url + "&ap=2";
        } else {
            return url;
        }
    }

    /**
     * Start sending voice
     */
    public void startSendVoice(final String url) {
        startSendVoice(url, false, false);
    }

    /**
     * With listenFlag true the requestAudio start and stop calls are skipped; with hsCloudDevice
     * true the audio is resent in 480-byte chunks. The loop runs until stopSendVoice or
     * stopTalking clears recording.
     */
    public void startSendVoice(final String url, final boolean listenFlag, final boolean hsCloudDevice) {
        final String _url = adapterUrlProtocol(url);
        //初始化录音、发送线程
        RecordInit();
        // A recorder that failed to initialize makes this return before recording is set, so no
        // loop starts.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            return;
        }
        // Set before the task is queued so the loop condition already holds when it begins.
        recording = true;
        QvBluetoothHelper.getInstance().setRecordStatus(true);
        audioRecord.startRecording();
        talkSingleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Processing is configured from the current flags at each loop start and released
                // on every exit path, including the Bluetooth restart.
                if (isAudioProcess()) {
                    WebrtcAudio.configure(SDKVariates.STATE_AUDIO_AECM, SDKVariates.STATE_AUDIO_AGC, SDKVariates.STATE_AUDIO_NS);
                    WebrtcAudio.init();
                }
                if (!listenFlag) {
                    // Opens native audio for the url; paired with the stop=true call after the
                    // loop.
                    requestAudio(_url, false);
                }
                while (recording && audioRecord != null) {
                    //发现蓝牙状态变化，跳出此循环，重新开始发送
                    if (bluetoothStateChanged) {
                        // Cleared first so the new loop does not restart at once. The recursive
                        // call runs on this executor thread, rebuilds the recorder through
                        // RecordInit and queues a fresh loop; returning skips the requestAudio
                        // stop below.
                        bluetoothStateChanged = false;
                        if (isAudioProcess()) {
                            WebrtcAudio.release();
                        }
                        startSendVoice(_url, listenFlag, hsCloudDevice);
                        return;
                    }
                    // Blocks until up to recordBufSize bytes arrive; ret is the byte count, and a
                    // zero or negative result sends nothing.
                    int ret = audioRecord.read(recordData, 0, recordBufSize);
                    if (ret > 0) {
                        //降噪处理
                        if (isAudioProcess()) {
                            try {
                                WebrtcAudio.processCapture(recordData);
                            } catch (IOException e) {
                                // The exception is only logged; the buffer is still sent.
                                LogUtil.printStackTrace(e);
                            }
                        }
                        if (hsCloudDevice) {
                            if (hsRecordData == null) {
                                hsRecordData = new byte[HS_CLOUD_DEV_BUFFER_SIZE];
                            }
                            if (recordBuffer == null) {
                                // Twice the read size fits one read plus a tail under 480 bytes
                                // whenever recordBufSize is at least 480; with 640 the worst case
                                // is 640 + 479 = 1119 of 1280.
                                recordBuffer = ByteBuffer.allocate(recordBufSize * 2);
                            }
                            recordBuffer.put(recordData);
                            // Switches to reading so remaining() counts every stored byte,
                            // including the tail kept from the last read.
                            recordBuffer.flip();
                            // Sends whole 480-byte chunks while at least 480 bytes remain;
                            // compact keeps the tail for the next
                            // read. With 640-byte reads, 640 sends one chunk and keeps 160, then
                            // 800 sends one and keeps 320.
                            while (recordBuffer.remaining() >= HS_CLOUD_DEV_BUFFER_SIZE) {
                                recordBuffer.get(hsRecordData, 0, hsRecordData.length);
                                sendVoiceData(hsRecordData);
                            }
                            recordBuffer.compact();
                        } else {
                            // Each positive read sends the full recordData array.
                            sendVoiceData(recordData);
                        }
                    }
                }
                if (recordBuffer != null) {
                    // After compact the buffer is in write mode; rewinding sets position to zero
                    // so the next session's first put overwrites the earlier tail instead of
                    // appending to it.
                    recordBuffer.rewind();
                }
                if (isAudioProcess()) {
                    WebrtcAudio.release();
                }
                if (!listenFlag) {
                    requestAudio(_url, true);
                }
            }
        });
    }

    /**
     * Rebuilds only when no recorder exists or the Bluetooth state changed, returning true in that
     * case; callers ignore the result.
     */
    private boolean RecordInit() {
        if ((audioRecord == null) || (recordBlueMode != QvBluetoothHelper.getInstance().isEnable())) {
            recordBlueMode = QvBluetoothHelper.getInstance().isEnable();

            if (audioRecord != null) {
                // The old recorder is stopped and released before a new one is created.
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
            }

            if (customBufferSize > 0) {
                recordBufSize = customBufferSize;
            } else {
                // Platform minimums above 1280 become 640, then the size doubles when the compat
                // manager is not connected; 1600 gives 640, then 1280, and 1280 gives 1280, then
                // 2560. A custom size skips both steps.
                recordBufSize = AudioRecord.getMinBufferSize(RecordSamplingRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                if (recordBufSize > 1280) {
                    recordBufSize = 640;
                }
                if (!SDKVariates.getLtCompatManager().isConnected()) {
                    recordBufSize = recordBufSize * 2;
                }
            }

            LogUtil.i("init record, state: " + recordBlueMode + ",recordBufSize = " + recordBufSize);

            // Bluetooth routes capture through VOICE_COMMUNICATION, otherwise MIC; the internal
            // buffer equals the read size.
            audioRecord = new AudioRecord(recordBlueMode ? AudioSource.VOICE_COMMUNICATION : AudioSource.MIC,
                    RecordSamplingRate,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    recordBufSize);

            // Reallocated on every rebuild so each read fills exactly recordBufSize bytes.
            recordData = new byte[recordBufSize];
            return true;
        }
        return false;
    }

    // 初始化audioTrack
    private void audioTrackCreate() {
        // An existing track is reused unless the Bluetooth state changed since it was built.
        if (audioTrack == null || trackBlueMode != QvBluetoothHelper.getInstance().isEnable()) {
            trackBlueMode = QvBluetoothHelper.getInstance().isEnable();
            if (audioTrack != null) {
                LogUtil.i("audio track release");
                audioTrack.stop();
                audioTrack.release();
                audioTrack = null;
            }

            int sampleRateInHz = 8000;
            int channel = AudioFormat.CHANNEL_OUT_MONO;
            int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
            int minBufSize = AudioTrack.getMinBufferSize(sampleRateInHz, channel, audioFormat);
            LogUtil.i("init audio track, state: " + trackBlueMode);

            // 设置播放蓝牙
            audioTrack = new AudioTrack(
                    trackBlueMode ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC,
                    sampleRateInHz,
                    channel,
                    audioFormat,
                    minBufSize,
                    AudioTrack.MODE_STREAM
            );
        }

        // Runs on every call, even when the track is reused, which pairs it with the release in
        // trackStop.
        if (SDKConfig.DEVICE_AUDIO_NS_PROCESS) {
            nsProcessor.init();
        }

        // Called every time, so a track stopped by trackStop resumes when listening starts again.
        audioTrack.play();
    }

    /**
     * 停止发送语音
     */
    public void stopSendVoice() {
        QvBluetoothHelper.getInstance().setRecordStatus(false);
        // The loop notices this only after its current blocking read returns; the recorder is
        // stopped but kept for RecordInit to reuse.
        recording = false;

        if (audioRecord != null && audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
            audioRecord.stop();
        }
    }

    /**
     * 停止对讲
     */
    public void stopTalking(final String url) {
        final String _url = adapterUrlProtocol(url);
        // Cleared before queueing so a running loop ends, finishes its cleanup, and only then
        // stopTalk runs on the same thread.
        recording = false;
        talkSingleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("talk stop");
                stopTalk(_url);
            }
        });
    }

    /**
     * Get the talk state
     *
     * @return Talk state
     */
    public int getTalkStatus(final String url) {
        // Runs on the caller's thread, not through the executor.
        return getTalkState(adapterUrlProtocol(url));
    }

    public void startListening(int channel) {
        // The track exists and plays before native code is asked to deliver audio for the channel.
        audioTrackCreate();
        audioToggle(channel, true);
    }

    public void stopListening(int channel) {
        // With no track ever created, native code is not called.
        if (audioTrack != null) {
            audioToggle(channel, false);
            trackStop();
        }
    }

    public void startListeningForPlayBack(int playbackId) {
        audioTrackCreate();
        playbackAudioToggle(playbackId, true);
    }

    public void stopListeningForPlayBack(int playbackId) {
        if (audioTrack != null) {
            playbackAudioToggle(playbackId, false);
            trackStop();
        }
    }

    /**
     * The offset and size apply to the array returned by nsProcessor.process, not to the input.
     */
    private void writeAudioData(final byte[] data, final int offsetInBytes, final int sizeInBytes) {

        if (audioTrack == null) {
            return;
        }
        trackSingleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                byte[] outData = nsProcessor.process(data);
                //降噪处理
                if (isAudioProcess()) {
                    WebrtcAudio.processRender(outData);
                }
                // Checked again on the executor thread, since this task may run well after being
                // queued.
                if (audioTrack == null) {
                    return;
                }
                audioTrack.write(outData, offsetInBytes, sizeInBytes);
            }
        });
    }

    /**
     * Stops without releasing, so audioTrackCreate can reuse the track and call play again.
     */
    private void trackStop() {
        if (audioTrack != null) {
            audioTrack.stop();
            nsProcessor.release();
        }
    }

    /**
     * True when any of the three WebRTC flags is on.
     */
    private boolean isAudioProcess(){
        return SDKVariates.STATE_AUDIO_AECM || SDKVariates.STATE_AUDIO_AGC ||
                SDKVariates.STATE_AUDIO_NS;
    }

    /**
     * Same flow as startListening, with a long id and a channel choice passed to native code.
     */
    public void startListeningEx(long channelId, boolean useHighSpeedMediaChannel) {
        audioTrackCreate();
        audioToggleEx(channelId, true, useHighSpeedMediaChannel);
    }

    public void stopListeningEx(long channelId, boolean useHighSpeedMediaChannel) {
        if (audioTrack != null) {
            audioToggleEx(channelId, false, useHighSpeedMediaChannel);
            trackStop();
        }
    }

    public void startListeningForPlayBackEx(long playbackId) {
        audioTrackCreate();
        playbackAudioToggleEx(playbackId, true);
    }

    public void stopListeningForPlayBackEx(long playbackId) {
        if (audioTrack != null) {
            playbackAudioToggleEx(playbackId, false);
            trackStop();
        }
    }

    /**
     * Takes effect only at the next recorder rebuild in RecordInit; zero restores the derived
     * size.
     */
    public void setCustomRecordBufferSize(int size) {
        this.customBufferSize = size;
    }

    public void onBlueToothStateChange() {
        // Ignored when not recording, so a later session does not restart needlessly.
        if (recording) {
            bluetoothStateChanged = true;
        }
    }

    /**
     * 启动兼容模式
     */
    public void startTalkCompat() {
        // Same capture loop as startSendVoice without a url, requestAudio calls or chunking; each
        // read goes to sendVoiceDataCompat.
        LogUtil.i("start talk compat");
        //初始化录音、发送线程
        RecordInit();
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            return;
        }
        recording = true;
        QvBluetoothHelper.getInstance().setRecordStatus(true);
        audioRecord.startRecording();
        talkSingleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (isAudioProcess()) {
                    WebrtcAudio.configure(SDKVariates.STATE_AUDIO_AECM, SDKVariates.STATE_AUDIO_AGC, SDKVariates.STATE_AUDIO_NS);
                    WebrtcAudio.init();
                }
                while (recording && audioRecord != null) {
                    //发现蓝牙状态变化，跳出此循环，重新开始发送
                    if (bluetoothStateChanged) {
                        bluetoothStateChanged = false;
                        if (isAudioProcess()) {
                            WebrtcAudio.release();
                        }
                        // Rebuilds the recorder and queues a fresh compat loop on this thread.
                        startTalkCompat();
                        return;
                    }
                    int ret = audioRecord.read(recordData, 0, recordBufSize);
                    if (ret > 0) {
                        //降噪处理
                        if (isAudioProcess()) {
                            try {
                                WebrtcAudio.processCapture(recordData);
                            } catch (IOException e) {
                                LogUtil.printStackTrace(e);
                            }
                        }
                        sendVoiceDataCompat(recordData);
                    }
                }
                if (recordBuffer != null) {
                    recordBuffer.rewind();
                }
                if (isAudioProcess()) {
                    WebrtcAudio.release();
                }
            }
        });
    }

    public void stopTalkCompat() {
        // Stopping is shared with startSendVoice: both loops end when recording is cleared.
        stopSendVoice();
    }

    public void setOnVoiceDataListener(onVoiceData onVoiceDataListener) {
        this.onVoiceDataListener = onVoiceDataListener;
    }

    /**
     * 录音数据回调
     */
    public void onVoiceDataCallBack(byte[] data) {
        // Runs on whichever thread calls it.
        if (onVoiceDataListener != null) {
            onVoiceDataListener.onData(data);
        }
    }

    public void startListeningCompat(long id) {
        audioTrackCreate();
        // Creates or resumes the track before native code switches the stream on.
        switchAudioTrackCompat(id, true);
    }

    public void stopListeningCompat(long id) {
        if (audioTrack != null) {
            switchAudioTrackCompat(id, false);
            trackStop();
        }
    }

    public void setVoiceFormat(int encode, int sample, int channel) {
        // Passed straight to native code with no checks here.
        setVoiceDataFormat(encode, sample, channel);
    }

    public interface onVoiceData{
        void onData(byte[] data);
    }

    private static class SingletonHolder{
        private static final AudioPlayerManager INSTANCE = new AudioPlayerManager();
    }
}
