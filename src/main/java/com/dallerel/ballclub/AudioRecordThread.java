/*
 * Captures microphone audio on a background thread and hands each chunk to the game activity's
 * native audio entry point. The activity calls init and then start. run opens the recorder and
 * keeps reading until myStop, called from another thread, clears m_bRun and releases the recorder.
 * Both sides lock on the thread object, so a read never overlaps the release, and m_bRun is
 * checked again inside each lock. A failure inside run posts toCloseAudio to the UI thread so the
 * activity's open state is reset.
 */
package com.dallerel.ballclub;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.util.Arrays;

import androidx.core.app.ActivityCompat;

class AudioRecordThread extends Thread {
    private GameActivity m_myGameActivity = null;
    public void init(GameActivity activity){
        m_myGameActivity = activity;
    }
    @Override
    public void run(){
        try {
            Log.i("myaudio","start");
            // The permission check runs only while the shared static recorder field is null.
            if (m_audioRecord == null && ActivityCompat.checkSelfPermission(m_myGameActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED){
                return;
            }
            // At 8000 Hz, 16-bit mono a second is 16000 bytes, so 4800 bytes is 2400 samples,
            // about 300 ms per read.
            byte[] buffer = new byte[4800];
            synchronized (this) {
                // myStop may already have run between start and this point; returning here avoids
                // opening a recorder that nothing would release.
                if (!m_bRun) return; //开始录音前已关闭
                m_audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, frequency,
                        channelConfiguration, audioEncoding, 4800);
                m_audioRecord.startRecording();
            }
            while(m_bRun)//设置录音终止条件，可根据需要设置
            {
                final int bufferReadResult;
                synchronized (this) {
                    if (!m_bRun) break;
                    // Holding the lock during the blocking read makes myStop wait for it to
                    // return. Results of zero or below are error codes and are skipped; a positive
                    // result such as 1000 is trimmed with copyOf, so native code gets exactly 1000
                    // bytes.
                    bufferReadResult = m_audioRecord.read(buffer, 0, 4800);
                }
                //调用映射函数
                if (bufferReadResult > 0)
                    m_myGameActivity.APIInputAudioJNI(Arrays.copyOf(buffer, bufferReadResult));
                Log.i("myaudio","data:" + bufferReadResult);
            }
            //while结束关闭录音
            Log.i("myaudio","thread stop");
        }catch (Exception e){
            e.printStackTrace();
            // The m_bRun check skips the close when myStop already ran, so a failure caused by
            // that release does not close audio again.
            m_myGameActivity.runOnUiThread(() -> { if (m_bRun) m_myGameActivity.toCloseAudio(); });
        }
    }
    void myStop(){
        // Cleared before taking the lock so the loop exits at its next check even while this call
        // waits for a read to finish.
        m_bRun = false;
        synchronized (this) {
        if (m_audioRecord != null) {
            try{
                Log.i("myaudio","stage is stop");
                //先判断，如果是已初始化状态，则停止
                if(m_audioRecord.getState() == AudioRecord.STATE_INITIALIZED){
                    m_audioRecord.stop();
                }
                m_audioRecord.release();//释放资源
                m_audioRecord = null;
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
        }
    }
    //录音
    static AudioRecord m_audioRecord = null;
    /**
     * volatile so the loop sees a write made on the UI thread without taking the lock.
     */
    private volatile boolean m_bRun = true;
    //采样率
    static final int frequency = 8000;
    //单声道
    static final int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
    //16位 PCM 编码
    static final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
}
