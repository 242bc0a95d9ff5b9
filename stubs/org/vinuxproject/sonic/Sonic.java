// Stand-in for the Sonic JNI wrapper (org.vinuxproject.sonic.Sonic): changes the speed of 16-bit
// little-endian PCM (channels interleaved) by resampling, reading the input at `speed` frames per
// output frame with linear interpolation, so speed 2 halves the length. Input that is not used yet
// is kept for the next putBytes.
package org.vinuxproject.sonic;

import java.io.ByteArrayOutputStream;

public class Sonic {
    private final int mNumChannels;
    private float mSpeed = 1f;
    /** Input frames not consumed yet, as samples (frame count * channels). */
    private short[] mInput = new short[0];
    private int mInputFrames;
    /** Read position in mInput, in frames. */
    private double mPosition;
    private final ByteArrayOutputStream mOutput = new ByteArrayOutputStream();

    public Sonic(int sampleRate, int numChannels) {
        mNumChannels = Math.max(1, numChannels);
    }

    public void setSpeed(float speed) {
        mSpeed = speed > 0 ? speed : 1f;
    }

    /** Adds lenBytes bytes of PCM and turns what it can into output. */
    public void putBytes(byte[] buffer, int lenBytes) {
        int frames = lenBytes / (2 * mNumChannels);
        if (frames <= 0) {
            return;
        }
        int needed = (mInputFrames + frames) * mNumChannels;
        if (mInput.length < needed) {
            short[] grown = new short[needed];
            System.arraycopy(mInput, 0, grown, 0, mInputFrames * mNumChannels);
            mInput = grown;
        }
        int at = mInputFrames * mNumChannels;
        for (int i = 0; i < frames * mNumChannels; i++) {
            mInput[at + i] = (short) ((buffer[2 * i] & 0xff) | (buffer[2 * i + 1] << 8));
        }
        mInputFrames += frames;
        process();
    }

    private void process() {
        // Interpolation reads frame i and i + 1, so the last frame waits for more input.
        while (mPosition + 1 < mInputFrames) {
            int i = (int) mPosition;
            double frac = mPosition - i;
            for (int c = 0; c < mNumChannels; c++) {
                int a = mInput[i * mNumChannels + c];
                int b = mInput[(i + 1) * mNumChannels + c];
                int v = (int) Math.round(a + (b - a) * frac);
                mOutput.write(v & 0xff);
                mOutput.write((v >> 8) & 0xff);
            }
            mPosition += mSpeed;
        }
        int consumed = Math.min((int) mPosition, mInputFrames);
        if (consumed > 0) {
            System.arraycopy(mInput, consumed * mNumChannels, mInput, 0, (mInputFrames - consumed) * mNumChannels);
            mInputFrames -= consumed;
            mPosition -= consumed;
        }
    }

    public int availableBytes() {
        return mOutput.size();
    }

    /** Moves up to lenBytes bytes of output into buffer; returns how many. */
    public int receiveBytes(byte[] buffer, int lenBytes) {
        byte[] out = mOutput.toByteArray();
        int n = Math.min(Math.min(lenBytes, out.length), buffer.length);
        System.arraycopy(out, 0, buffer, 0, n);
        mOutput.reset();
        mOutput.write(out, n, out.length - n);
        return n;
    }
}
