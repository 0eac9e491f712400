package com.dallerel.ballclub;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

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
            if (m_audioRecord == null && ActivityCompat.checkSelfPermission(m_myGameActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED){
                return;
            }
            m_audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, frequency,
                    channelConfiguration, audioEncoding, 4800);
            byte[] buffer = new byte[4800];
            m_audioRecord.startRecording();
            m_bRun = true;
            while(m_bRun)//设置录音终止条件，可根据需要设置
            {
                final int bufferReadResult = m_audioRecord.read(buffer, 0, 4800);
                //调用映射函数
                m_myGameActivity.APIInputAudioJNI(buffer);
                Log.i("myaudio","data:" + bufferReadResult);
            }
            //while结束关闭录音
            Log.i("myaudio","thread stop");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    void myStop(){
        m_bRun = false;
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
    //录音
    static AudioRecord m_audioRecord = null;
    static boolean m_bRun = true;
    //采样率
    static final int frequency = 8000;
    //单声道
    static final int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
    //16位 PCM 编码
    static final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
}
