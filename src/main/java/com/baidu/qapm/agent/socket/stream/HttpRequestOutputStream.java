/*
 * Wraps a socket's OutputStream so that each write goes to the real stream first and is then
 * copied into a HttpRequestBuffer parser, which calls back into this object through
 * StreamListener. Of those callbacks, logMethodPath starts or re-stamps the current
 * TransactionState and registers it with the socket record, and setOutHost and addHeaderParam fill
 * it in. saveStreamData and onStreamBytes close it by recording bytes sent and the end time, then
 * drop it so the next request starts fresh. If the parser throws, it is replaced with
 * StreamBuffers.NONE, so tracking stops while writes to the socket carry on.
 */
package com.baidu.qapm.agent.socket.stream;

import android.text.TextUtils;

import com.baidu.qapm.agent.util.Logger;
import com.baidu.qapm.agent.socket.SocketEventRecord;
import com.baidu.qapm.agent.socket.TransactionState;
import com.baidu.qapm.agent.socket.parser.HttpRequestBuffer;
import com.baidu.qapm.agent.socket.parser.StreamBuffer;
import com.baidu.qapm.agent.socket.parser.StreamBuffers;
import com.baidu.qapm.agent.socket.parser.StreamListener;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

public class HttpRequestOutputStream extends OutputStream implements StreamListener {
    private OutputStream outputStream;
    private SocketEventRecord socket;
    /**
     * Starts as the parser made by newStreamBuffer; setStreamBuffer may swap it, and a parser
     * failure sets it to StreamBuffers.NONE.
     */
    private StreamBuffer streamBuffer;
    /**
     * Request currently being built; null between requests, because onStreamBytes clears it.
     */
    private TransactionState transaction;

    public HttpRequestOutputStream(SocketEventRecord inSocket, OutputStream inStream) {
        Objects.requireNonNull(inSocket, "socket was null");
        Objects.requireNonNull(inStream, "output stream was null");
        this.socket = inSocket;
        this.outputStream = inStream;
        // Created only after both fields are set, because the parser is given this object as its
        // listener.
        this.streamBuffer = newStreamBuffer();
        Objects.requireNonNull(this.streamBuffer, "parser was null");
    }

    /**
     * Any Throwable except ThreadDeath is swallowed and the parser is swapped for
     * StreamBuffers.NONE, so a parse error never reaches the code writing to the socket;
     * ThreadDeath is rethrown so that stopping a thread still works.
     */
    private void streamCustomWrite(byte[] buffer, int offset, int count) {
        Logger.logDebugRaw("***********output:streamCustomWrite***********");

        try {
            customWrite(buffer, offset, count);
        } catch (ThreadDeath e) {
            throw e;
        } catch (Throwable e) {
            streamBuffer = StreamBuffers.NONE;
            e.printStackTrace();
        }
    }

    /**
     * Creates a transaction from the socket record only when none is open; with
     * forceNewTransaction and an open one, it re-stamps that object with the current time instead
     * of creating another.
     */
    private TransactionState ensureTransaction(boolean forceNewTransaction) {
        if (transaction == null) {
            transaction = this.socket.newTransaction();
        } else if (forceNewTransaction) {
            transaction.setTimeStamp(System.currentTimeMillis());
        }

        // newTransaction may return null, in which case an Error is thrown, so callers never
        // actually get null back.
        if (transaction == null) {
            throw new Error("Not null assertion failed");
        }
        return transaction;
    }

    private void customWrite(byte[] buffer, int offset, int count) {
        Logger.logDebugRaw("***********output:customWrite***********");
        streamBuffer.appendBytes(buffer, offset, count);
    }

    @Override
    public void setOutHost(String host) {
        Logger.logDebugRaw("***********output:outHost***********" + host);

        Logger.logDebugRaw("" + host);

        // Passing false lets the host arrive before the method and path, creating the transaction
        // early if needed.
        TransactionState ts = ensureTransaction(false);
        if (ts != null) {
            ts.setHost(host);
        }
    }

    /**
     * The request side ignores body content and content type and only logs them.
     */
    @Override
    public void setStreamContent(String content) {
        Logger.logDebugRaw("***********output:streamContent***********");
    }

    @Override
    public void setContentType(String contentType) {
        Logger.logDebugRaw("***********output:contentType***********" + contentType);
    }

    /**
     * endTime is ignored; onStreamBytes takes the end time from the clock instead.
     */
    @Override
    public void saveStreamData(int byteSent, long endTime) {
        Logger.logDebugRaw("***********output:inSaveData***********");
        onStreamBytes(byteSent);
    }

    @Override
    public void setStreamBuffer(StreamBuffer streamBuffer) {
        Logger.logDebugRaw("***********output:setAStreamBufferFormat***********");
        this.streamBuffer = streamBuffer;
    }

    /**
     * Identity comparison, which lets callers see whether this wrapper already wraps a given
     * stream.
     */
    public boolean isDelegate(OutputStream os) {
        return outputStream == os;
    }

    @Override
    public StreamBuffer getStreamBuffer() {
        Logger.logDebugRaw("***********output:getAStreamBufferFormat***********");
        return streamBuffer;
    }

    @Override
    public StreamBuffer newStreamBuffer() {
        Logger.logDebugRaw("***********output:newStreamBuffer***********");
        return new HttpRequestBuffer(this);
    }

    @Override
    public void logMethodPath(String method, String path) {
        Logger.logDebugRaw("***********output:getMethodPath***********" + method + "； path = " + path);

        // Forced, so a method/path line always refreshes the timestamp even when the previous
        // request's transaction is still open.
        TransactionState ts = ensureTransaction(true);
        ts.setPath(path);
        ts.setRequestMethod(method);
        // 根据method判断是否HTTP/2.0
        ts.setHttpType(method.equals("") ? "HTTP/2.0" : "HTTP/1.1");

        this.socket.addTransaction(ts);
    }

    /**
     * Closes only the delegate, without finishing the parser; errors are logged and rethrown
     * unchanged.
     */
    @Override
    public void close() throws IOException {
        try {
            this.outputStream.close();
        } catch (IOException ioe) {
            Logger.logErrorRawThrowable("OutputStream close IOException!!!", ioe);
            throw ioe;
        } catch (Exception e) {
            Logger.logErrorRawThrowable("OutputStream close error!", e);
            throw e;
        }
    }

    @Override
    public void addHeaderParam(String key, String value) {
        Logger.logDebugRaw("***********output:headerParam***********" + key + "; " + value);

        TransactionState ts = ensureTransaction(false);
        // Headers with an empty key or value are dropped.
        if ((ts != null) && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            ts.addRequestHeader(key, value);
        }
    }

    @Override
    public void flush() throws IOException {
        try {
            this.outputStream.flush();
        } catch (IOException ioe) {
            Logger.logErrorRawThrowable("OutputStream flush IOException!!!", ioe);
            throw ioe;
        } catch (Exception e) {
            Logger.logErrorRawThrowable("OutputStream flush error!", e);
            throw e;
        }
    }

    @Override
    public String getRequestMethod() {
        Logger.logDebugRaw("***********output:getRequestMethod***********");
        TransactionState ts = ensureTransaction(false);
        if (ts != null) {
            return ts.getRequestMethod();
        }
        return null;
    }

    @Override
    public void write(int oneByte)
            throws IOException {
        Logger.logErrorRaw("***********write(int oneByte)***********");
        // The delegate is written first, so the socket gets the byte even if parsing then fails.
        this.outputStream.write(oneByte);
        try {
            streamBuffer.appendByte(oneByte);
        } catch (ThreadDeath t) {
            throw t;
        } catch (Throwable t) {
            streamBuffer = StreamBuffers.NONE;
            t.printStackTrace();
        }
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        Logger.logErrorRaw("***********write(byte[] buffer)***********");
        this.outputStream.write(buffer);
        // A null buffer is handed to the delegate as is, and parsing is skipped.
        if (buffer != null) {
            streamCustomWrite(buffer, 0, buffer.length);
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        Logger.logErrorRaw("***********write(byte[] buffer, int offset, int count)***********");
        this.outputStream.write(buffer, offset, count);
        if (buffer != null) {
            streamCustomWrite(buffer, offset, count);
        }
    }

    @Override
    public boolean checkStatusCode(int statusCode) {
        Logger.logDebugRaw("***********output:inStatusCode***********" + statusCode);

        // Always true, because status codes do not affect the request side.
        return true;
    }

    @Override
    public void onStreamBytes(int bytes) {
        Logger.logDebugRaw("***********output:streamBytes***********");

        // Detaches the transaction before updating it, so the next callback creates a new one;
        // does nothing if no request is open.
        TransactionState ts = this.transaction;
        this.transaction = null;
        if (ts != null) {
            ts.setBytesSent(bytes);
            ts.setRequestEndTime(System.currentTimeMillis());
        }
    }
}
