package com.baidu.fortunecat.im.util.audio;

/**
 * The voice message formats the IM uploads, and the callback of the recording time limit.
 */
public class AudioRecords {

    public enum FormatFactory {
        AMR(0, "amr"),
        MP3(1, "mp3");

        private final int formatCode;
        private final String formatDesc;

        FormatFactory(int formatCode, String formatDesc) {
            this.formatCode = formatCode;
            this.formatDesc = formatDesc;
        }

        public int getFormatCode() {
            return formatCode;
        }

        public String getFormatDesc() {
            return formatDesc;
        }
    }

    /** The format voice messages are recorded in ("audio/amr" uploads). */
    public static final FormatFactory AUDIO_FORMAT = FormatFactory.AMR;

    /** Told when a recording reaches its time limit. */
    public interface IOnOutTimerListener {
        void outTimerListener();
    }
}
