/*
 * Wraps a speech synthesizer SDK as a process-wide singleton that reads text aloud and tracks
 * playback in one TTSState field. ttsInit must run first. It copies the license and model files
 * from assets into an app-private directory, then configures and authenticates the synthesizer
 * against those paths. It starts the synthesizer in mixed mode and restores the on/off switch from
 * KvStorge. The speak, pause, resume, stop and release methods then drive the synthesizer and
 * update curState, while the listener moves curState to PLAYING when audio starts and back to IDLE
 * when it ends. CLOSE marks TTS as switched off, and the pause and resume controls do nothing in
 * that state.
 */
package com.baidu.fortunecat.ui.identify.tts

import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.data.KvStorge
import com.baidu.tts.aop.tts.TtsError
import com.baidu.tts.auth.AuthInfo
import com.baidu.tts.chainofresponsibility.logger.LoggerProxy
import com.baidu.tts.client.SpeechError
import com.baidu.tts.client.SpeechSynthesizer
import com.baidu.tts.client.SpeechSynthesizerListener
import com.baidu.tts.client.TtsMode
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

private const val TAG = "FCTTS"

// 设置APPID/AK/SK
private const val TTS_APP_ID = "YOUR_TTS_APP_ID"

private const val TTS_API_KEY = "YOUR_TTS_API_KEY"

private const val TTS_SECRET_KEY = "YOUR_TTS_SECRET_KEY"

// assets 下文件的相对路径
private const val LICENSE_FILE_NAME = "temp_license"

private const val SAMPLE_DIR_NAME = "baiduTTS"

private const val SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female.dat"

private const val SPEECH_MALE_MODEL_NAME = "bd_etts_common_speech_along.dat"

private const val TEXT_MODEL_NAME = "bd_etts_common_text.dat"

object FCIdentifyTtsManager {

    /**
     * Loads the native libraries once, when the object is first accessed; any failure to load is
     * caught and not reported.
     */
    init {
        try {
            System.loadLibrary("gnustl_shared")
            System.loadLibrary("BDSpeechDecoder_V1")
            System.loadLibrary("bd_etts")
            System.loadLibrary("bd_tts_log")
        } catch (e: Throwable) {
        }
    }

    private var speechSynthesizer: SpeechSynthesizer? = null
    private var ttsDirPath: String? = null

    /**
     * Starts as IDLE, so TTS counts as active until ttsInit or setTtsActive applies the stored
     * switch.
     */
    private var curState = TTSState.STATE_IDLE

    /**
     * Only CLOSE counts as inactive; RELEASE, ERROR and every other state still report active.
     */
    fun isTtsActive(): Boolean {
        return curState != TTSState.STATE_CLOSE
    }

    /**
     * 是否在暂停状态
     */
    fun isTtsPause(): Boolean {
        return curState == TTSState.STATE_PAUSED
    }

    /**
     * ttsSpeak sets PREPARING before the listener reports the start, so this returns true, and a
     * pause is accepted, during that window too.
     */
    fun isTtsSpeaking(): Boolean {
        return curState == TTSState.STATE_PREPARING || curState == TTSState.STATE_PLAYING
    }

    fun setTtsActive(state: Boolean) {
        // true resets to IDLE and false sets CLOSE, replacing whatever playback state was current.
        curState = if (state) TTSState.STATE_IDLE else TTSState.STATE_CLOSE
    }

    /**
     * 将assets目录下的文件复制到目标路径
     * @param isCover 是否覆盖已存在的目标文件
     */
    private fun copyFromAssetsToSdcard(isCover: Boolean, source: String, dest: String) {

        val file = File(dest)
        // An existing destination is kept unless isCover is true, so repeated initialisation
        // copies each file only once.
        if (isCover || !file.exists()) {
            var isInputStream: InputStream? = null
            var fos: FileOutputStream? = null
            try {
                isInputStream = FortuneCatApplication.getContext().assets.open(source)
                val newFile = dest
                fos = FileOutputStream(newFile)
                val buffer = ByteArray(1024)
                var size = 0
                // The lambda assigns size and returns it, so reading and testing happen in one
                // expression; read returns -1 at end of stream, which ends the loop.
                while ({ size = isInputStream!!.read(buffer, 0, 1024);size }() >= 0) {
                    fos.write(buffer, 0, size)
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
                // Deleting the partly written file makes the exists check in a later call copy it
                // again instead of keeping a truncated file.
                file.delete()
            } finally {
                // Each stream is closed in its own try, so a failure closing the output still lets
                // the input close.
                try {
                    fos?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                try {
                    isInputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * A null path is ignored; mkdirs also creates any missing parent directories.
     */
    private fun makeDir(dirPath: String?) {
        if (dirPath == null) {
            return;
        }
        val file = File(dirPath)
        if (!file.exists()) {
            file.mkdirs()
        }
    }

    /**
     * 从assets目录中复制TTS资源文件到 files/baiduTTS 目录中
     */
    private fun ttsCopyResourceToSdcard() {

        // The path is computed once and cached, and ttsInit builds the synthesizer's file
        // parameters from this field, so this method must run before those setParam calls.
        if (ttsDirPath == null) {
            ttsDirPath = FortuneCatApplication.getContext().filesDir.path + "/" + SAMPLE_DIR_NAME
        }
        makeDir(ttsDirPath)
        // The license, text model and male speech model copied here are the three files whose
        // paths ttsInit hands to the synthesizer.
        copyFromAssetsToSdcard(false, "tts/" + LICENSE_FILE_NAME, "$ttsDirPath/" + LICENSE_FILE_NAME)
        copyFromAssetsToSdcard(false, "tts/" + TEXT_MODEL_NAME, "$ttsDirPath/" + TEXT_MODEL_NAME)
        copyFromAssetsToSdcard(false, "tts/" + SPEECH_MALE_MODEL_NAME, "$ttsDirPath/" + SPEECH_MALE_MODEL_NAME)
    }

    private val speechSynthesizerListener: SpeechSynthesizerListener = object
        : SpeechSynthesizerListener {
        /**
         * 合成数据回调
         */
        override fun onSynthesizeDataArrived(utteranceId: String?, data: ByteArray?, progress: Int, engineType: Int) {
        }

        /**
         * 合成结束回调
         */
        override fun onSynthesizeFinish(utteranceId: String?) {
        }

        /**
         * 合成开始回调
         */
        override fun onSynthesizeStart(utteranceId: String?) {
        }

        /**
         * 播放进度回调
         */
        override fun onSpeechProgressChanged(utteranceId: String?, progress: Int) {
        }

        /**
         * 播放结束回调接口
         */
        override fun onSpeechFinish(utteranceId: String?) {
            // When playback ends on its own, the state returns to IDLE, so isTtsSpeaking becomes
            // false.
            curState = TTSState.STATE_IDLE
        }

        /**
         * 播放开始回调接口
         */
        override fun onSpeechStart(utteranceId: String?) {
            // Moves PREPARING to PLAYING; ttsPauseResume only pauses from this state.
            curState = TTSState.STATE_PLAYING

        }

        /**
         * 获取Lip数据回调
         */
        override fun onLipDataArrived(utteranceId: String?, data: ByteArray?) {

        }

        /**
         * 合成出错回调
         */
        override fun onError(s: String?, speechError: SpeechError?) {
        }

    }

    fun ttsInit() {
        ttsCopyResourceToSdcard()
        speechSynthesizer = SpeechSynthesizer.getInstance()
        // The context and listener are attached before any parameter, authentication or
        // initialisation call.
        speechSynthesizer?.setContext(FortuneCatApplication.getContext())
        speechSynthesizer?.setSpeechSynthesizerListener(speechSynthesizerListener)
        // These paths point into ttsDirPath, which ttsCopyResourceToSdcard has just created and
        // filled.
        speechSynthesizer?.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, "$ttsDirPath/bd_etts_common_text.dat")
        speechSynthesizer?.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, "$ttsDirPath/bd_etts_common_speech_along.dat")
        speechSynthesizer?.setParam(SpeechSynthesizer.PARAM_TTS_LICENCE_FILE, "$ttsDirPath/temp_license")
        speechSynthesizer?.setAppId(TTS_APP_ID)
        speechSynthesizer?.setApiKey(TTS_API_KEY, TTS_SECRET_KEY)
        // Authentication for mixed mode runs before the remaining parameters are set and before
        // initTts; its result is only inspected afterwards.
        val authInfo: AuthInfo? = speechSynthesizer?.auth(TtsMode.MIX)
        speechSynthesizer?.setParam(SpeechSynthesizer.PARAM_VOLUME, "5")
        speechSynthesizer?.setParam(SpeechSynthesizer.PARAM_SPEED, "5")
        speechSynthesizer?.setParam(SpeechSynthesizer.PARAM_PITCH, "5")
        speechSynthesizer?.setParam(SpeechSynthesizer.PARAM_PRODUCT_ID, "1320")
        speechSynthesizer?.setParam(SpeechSynthesizer.PARAM_KEY, "com.baidu.tts.antiquities")
        speechSynthesizer?.setParam(SpeechSynthesizer.PARAM_SPEAKER, "4114")
        speechSynthesizer?.setParam(SpeechSynthesizer.PARAM_AUDIO_ENCODE, "2")
        speechSynthesizer?.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT)
        speechSynthesizer?.setParam(SpeechSynthesizer.PARAM_AUDIO_RATE, "64")
        speechSynthesizer?.setParam(SpeechSynthesizer.PARAM_VOCODER_OPTIM_LEVEL, "0")
        speechSynthesizer?.setParam(SpeechSynthesizer.PARAM_MIX_MODE_TIMEOUT, SpeechSynthesizer.PARAM_MIX_TIMEOUT_FOUR_SECOND)
        LoggerProxy.printable(true)
        // 鉴权失败时读取错误信息，初始化仍继续
        if (authInfo != null && !authInfo.isSuccess) {
            val error: TtsError? = authInfo.ttsError
            error?.detailMessage
        }
        // Initialises the engine in the same mixed mode used for authentication.
        speechSynthesizer?.initTts(TtsMode.MIX)
        // The stored switch defaults to true, so on first run TTS starts active, in IDLE.
        setTtsActive(KvStorge.instance.getBoolean(KvStorge.KEY_TTS_SWITCH, true))
    }

    fun ttsPause() {
        // Pausing is accepted from PREPARING as well as PLAYING; the state changes before the SDK
        // call.
        if (isTtsActive() && isTtsSpeaking()) {
            curState = TTSState.STATE_PAUSED
            speechSynthesizer?.pause()
        }
    }

    /**
     * Toggles between pause and resume; from IDLE or PREPARING nothing happens.
     */
    fun ttsPauseResume() {
        if (!isTtsActive()) {
            return
        }
        if (curState == TTSState.STATE_PLAYING) {
            ttsPause()
        } else if (curState == TTSState.STATE_PAUSED) {
            ttsResume()
        }
    }

    fun ttsRelease() {
        // RELEASE is not CLOSE, so isTtsActive still returns true after release.
        curState = TTSState.STATE_RELEASE
        speechSynthesizer?.release()
    }

    fun ttsResume() {
        if (isTtsActive() && isTtsPause()) {
            // Resumes only from PAUSED; the state goes straight to PLAYING without waiting for a
            // listener callback.
            curState = TTSState.STATE_PLAYING
            speechSynthesizer?.resume()
        }
    }

    fun ttsSpeak(text: String?) {
        // Null text is ignored; otherwise the state stays PREPARING until onSpeechStart sets
        // PLAYING.
        if (text == null) {
            return
        }
        curState = TTSState.STATE_PREPARING
        speechSynthesizer?.speak(text)
    }

    fun ttsStop() {
        // A CLOSE state is kept, but stop is sent to the synthesizer in every state.
        if (isTtsActive()) {
            curState = TTSState.STATE_IDLE
        }
        speechSynthesizer?.stop()
    }
}
