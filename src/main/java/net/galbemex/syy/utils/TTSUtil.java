/*
 * Speaks text with the speech SDK's SpeechSynthesizer, which is held in a static field together
 * with a Context and the "com.iflytek.setting" preferences. getInstance must be called before
 * play. Each getInstance call replaces the context, creates a fresh synthesizer bound to the
 * shared init listener and reopens the preferences, while the TTSUtil object itself is created
 * once and reused. play reads engine, voice, speed, pitch, volume and stream settings from those
 * preferences, then starts speaking with the instance's listener. Outcomes, including errors, are
 * only logged and never reported to the caller.
 */
package net.galbemex.syy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

public class TTSUtil {

    // 语音合成对象
    private static SpeechSynthesizer mTts;

    // 语音合成监听器
    private SynthesizerListener mTtsListener;

    private static Context mContext;

    /**
     * setParam reads speech settings from this file on every play, so a changed preference takes
     * effect on the next call.
     */
    private static SharedPreferences mSharedPreferences;

    /**
     * 默认发音人
     **/
    private String voicer = "xiaoyan";

    /**
     * setParam compares only against "cloud", which uses the cloud engine with voicer. Any other
     * value selects the local engine with an empty voice name.
     */
    private String mEngineType = "cloud";

    /**
     * 引用单例
     **/
    private static TTSUtil instance;

    /**
     * 引用单例
     **/
    public static TTSUtil getInstance(Context context) {
        // These three assignments run before the null check, so every call rebuilds the
        // synthesizer even when the singleton already exists; play then uses the most recent one.
        mContext = context;
        mTts = SpeechSynthesizer.createSynthesizer(mContext, mTtsInitListener);
        mSharedPreferences = mContext.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);
        if (instance == null) {
            instance = new TTSUtil();
        }
        return instance;
    }

    /**
     * 播放文本
     **/
    public void play(String content) {
        // setParam runs before each start. It applies the engine and voice, then speed and pitch
        // (default "50"), volume (default "100") and stream type (default "3") when those
        // preference keys are absent.
        setParam();
        int code = mTts.startSpeaking(content, mTtsListener);
        // startSpeaking returns 0 when it starts; 21001 and any other non-zero code are only
        // logged, and nothing is thrown or returned.
        if (code != 0) {
            if (code == 21001) {
                // 组件未安装
                Log.i("TTSUtil", "未安装,错误码: " + code);
            } else {
                Log.i("TTSUtil", "语音合成失败,错误码: " + code);
            }
        }
    }

    /**
     * 初始化监听
     */
    private static InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // Init failure is only logged; a later play call still goes ahead on the synthesizer
            // whatever this code reports.
            Log.d("TTSUtil", "InitListener init() code = " + code);
            if (code != 0) {
                Log.i("TTSUtil", "初始化失败,错误码：" + code);
            }
        }
    };

    public TTSUtil() {
        mTtsListener = new SynthesizerListener() {

            @Override
            public void onSpeakBegin() {
                Log.i("TTSUtil", "开始播放");
            }

            @Override
            public void onSpeakPaused() {
                Log.i("TTSUtil", "暂停播放");
            }

            @Override
            public void onSpeakResumed() {
                Log.i("TTSUtil", "继续播放");
            }

            @Override
            public void onBufferProgress(int percent, int beginPos, int endPos,
                                         String info) {
            }

            @Override
            public void onSpeakProgress(int percent, int beginPos, int endPos) {
            }

            @Override
            public void onCompleted(SpeechError error) {
                // A null error marks normal completion; otherwise the SDK's plain-text description
                // of the error is logged.
                if (error == null) {
                    Log.i("TTSUtil", "播放完成");
                } else if (error != null) {
                    Log.i("TTSUtil", error.getPlainDescription(true));
                }
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            }
        };
    }

    /**
     * 参数设置
     */
    private void setParam() {
        // 设置合成
        if (mEngineType.equals("cloud")) {
            // 设置使用云端引擎
            mTts.setParameter("engine_type",
                    "cloud");
            // 设置发音人
            mTts.setParameter("voice_name", voicer);
        } else {
            // 设置使用本地引擎
            mTts.setParameter("engine_type",
                    "local");
            // 设置本地合成发音人 voicer为空，默认通过语音+界面指定发音人。
            mTts.setParameter("voice_name", "");
        }
        // 设置合成语速
        mTts.setParameter("speed", mSharedPreferences.getString(
                "speed_preference", "50"));
        // 设置合成音调
        mTts.setParameter("pitch", mSharedPreferences.getString(
                "pitch_preference", "50"));
        // 设置合成音量
        mTts.setParameter("volume", mSharedPreferences.getString(
                "volume_preference", "100"));

        // 设置播放器音频流类型
        mTts.setParameter("stream_type",
                mSharedPreferences.getString("stream_preference", "3"));
    }

    /**
     * The name of the preferences file opened in getInstance and read by setParam.
     */
    public static final String PREFER_NAME = "com.iflytek.setting";
}
