// Stand-in for the speech SDK's synthesizer. There is no speech engine here: speak() runs the listener's
// callbacks in order on the main thread (synthesis start/finish, speech start, progress by character,
// speech finish), taking a fixed time per character as playback would; pause, resume and stop hold,
// continue and drop that playback. Without initTts, speak() reports an error. It logs (tag SpeechSynthesizer)
// its start and each text it was asked to speak.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.tts.aop.tts.TtsError;
import com.baidu.tts.auth.AuthInfo;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    public static final String PARAM_TTS_LICENCE_FILE = "tts_licence_file";
    public static final String PARAM_VOLUME = "volume";
    public static final String PARAM_SPEED = "speed";
    public static final String PARAM_PITCH = "pitch";
    public static final String PARAM_PRODUCT_ID = "product_id";
    public static final String PARAM_KEY = "key";
    public static final String PARAM_SPEAKER = "speaker";
    public static final String PARAM_AUDIO_ENCODE = "audio_encode";
    public static final String PARAM_AUDIO_RATE = "audio_rate";
    public static final String PARAM_VOCODER_OPTIM_LEVEL = "vocoder_optim_level";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String PARAM_MIX_MODE_TIMEOUT = "mix_mode_timeout";
    public static final String MIX_MODE_DEFAULT = "MIX_MODE_DEFAULT";
    public static final String PARAM_MIX_TIMEOUT_FOUR_SECOND = "4";

    private static final String TAG = "SpeechSynthesizer";
    private static final int ERROR_NOT_INIT = -1;
    /** Playback time per character at the default speed. */
    private static final long MS_PER_CHAR = 200;
    private static SpeechSynthesizer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private Context context;
    private SpeechSynthesizerListener listener;
    private boolean initialized;
    private int utteranceSeq;
    /** Playback in progress: its id, text length and the characters already spoken. */
    private String playingId;
    private int playingLength;
    private int spokenChars;
    private boolean paused;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setParam(String key, String value) {
        // Values are only stored: speed, volume, pitch, speaker and the model files change nothing
        // in this stub, unlike the Baidu speech SDK, where they shape the voice and the engine;
        // playback here always takes MS_PER_CHAR per character.
        params.put(key, value);
        return 0;
    }

    public int setAppId(String appId) {
        params.put("app_id", appId);
        return 0;
    }

    /**
     * secretKey is ignored in this stub, unlike the Baidu speech SDK, which needs it with the API
     * key for online authentication.
     */
    public int setApiKey(String apiKey, String secretKey) {
        params.put("api_key", apiKey);
        return 0;
    }

    /** The local synthesizer needs no licence. */
    public AuthInfo auth(TtsMode mode) {
        return new AuthInfo(context == null ? new TtsError(ERROR_NOT_INIT, "context not set") : null);
    }

    public int initTts(TtsMode mode) {
        initialized = context != null;
        Log.i(TAG, "initTts " + (initialized ? "ok" : "failed"));
        return initialized ? 0 : ERROR_NOT_INIT;
    }

    public int speak(String text) {
        stop();
        final String id = String.valueOf(utteranceSeq++);
        Log.i(TAG, "speak " + id + ": " + text);
        if (!initialized) {
            if (listener != null) {
                final SpeechSynthesizerListener l = listener;
                handler.post(() -> l.onError(id, new SpeechError(ERROR_NOT_INIT, "tts not initialized")));
            }
            return ERROR_NOT_INIT;
        }
        playingId = id;
        playingLength = text.length();
        spokenChars = 0;
        paused = false;
        handler.post(() -> {
            if (listener == null || !id.equals(playingId)) {
                return;
            }
            listener.onSynthesizeStart(id);
            // No onSynthesizeDataArrived audio chunks come between these two calls, unlike the
            // Baidu speech SDK, which delivers synthesized audio through that callback, so a
            // listener gets no audio data here.
            listener.onSynthesizeFinish(id);
            listener.onSpeechStart(id);
            scheduleNextChar(id);
        });
        return 0;
    }

    private void scheduleNextChar(final String id) {
        handler.postDelayed(() -> {
            if (!id.equals(playingId) || paused) {
                return;
            }
            if (spokenChars < playingLength) {
                spokenChars++;
                if (listener != null) {
                    listener.onSpeechProgressChanged(id, spokenChars);
                }
            }
            if (spokenChars >= playingLength) {
                playingId = null;
                if (listener != null) {
                    listener.onSpeechFinish(id);
                }
            } else {
                scheduleNextChar(id);
            }
        }, MS_PER_CHAR);
    }

    public int pause() {
        if (playingId != null) {
            paused = true;
            handler.removeCallbacksAndMessages(null);
        }
        return 0;
    }

    public int resume() {
        if (playingId != null && paused) {
            paused = false;
            scheduleNextChar(playingId);
        }
        return 0;
    }

    public int stop() {
        playingId = null;
        paused = false;
        handler.removeCallbacksAndMessages(null);
        return 0;
    }

    public int release() {
        stop();
        initialized = false;
        listener = null;
        return 0;
    }
}
