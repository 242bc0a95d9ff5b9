/*
 * Wraps a socket's InputStream, returning every read unchanged while copying the bytes read into a
 * HttpResponseBuffer parser that calls back through StreamListener. Each response works on a
 * TransactionState built from the socket record's next pending transaction; status code, content
 * type and response headers are filled in, and saveStreamData finalises timing, byte count,
 * connection reuse and TLS connect time before caching a NetworkRequestRecord through
 * NetworkEventCache. responseCount counts responses on this stream and decides connection reuse
 * and when a blank transaction replaces the pending one. Parser failures switch to
 * StreamBuffers.NONE, after which reads skip parsing entirely.
 */
package com.baidu.qapm.agent.socket.stream;

import android.text.TextUtils;

import com.baidu.qapm.agent.util.Logger;
import com.baidu.qapm.agent.request.NetworkEventCache;
import com.baidu.qapm.agent.request.NetworkRequestRecord;
import com.baidu.qapm.agent.socket.SocketEventRecord;
import com.baidu.qapm.agent.socket.TransactionState;
import com.baidu.qapm.agent.socket.parser.HttpResponseBuffer;
import com.baidu.qapm.agent.socket.parser.StreamBuffer;
import com.baidu.qapm.agent.socket.parser.StreamBuffers;
import com.baidu.qapm.agent.socket.parser.StreamListener;
import com.baidu.qapm.agent.socket.impl.ConnectionInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public class HttpResponseInputStream
        extends InputStream
        implements StreamListener {

    private InputStream delegate;
    private SocketEventRecord socket;
    private StreamBuffer streamBuffer;
    private TransactionState transaction;
    /**
     * Stored by setStreamContent only and not read elsewhere in this class.
     */
    private String streamContent;
    /**
     * Number of responses counted on this stream; incremented by saveStreamData and by the
     * HTTP/2.0 branch of customRead.
     */
    private int responseCount;

    public HttpResponseInputStream(SocketEventRecord socketEventRecord, InputStream delegate) {
        if (socketEventRecord == null) {
            Logger.logErrorRaw("socket was null");
            throw new NullPointerException("socket was null");
        }

        if (delegate == null) {
            Logger.logErrorRaw("delegate was null");
            throw new NullPointerException("delegate was null");
        }
        this.socket = socketEventRecord;
        this.delegate = delegate;

        this.streamBuffer = newStreamBuffer();
        this.responseCount = 0;
        Objects.requireNonNull(this.streamBuffer, "parser was null");
    }

    private void feedByte(int data) {
        streamBuffer.appendByte(data);
    }

    private void reportTransaction(TransactionState transactionState) {
        // Sets status 200 on the live transaction, then caches a record built from a new
        // TransactionState made from it, so the cached record and the live transaction are
        // separate objects.
        transactionState.setStatusCode(200);
        TransactionState newTransaction = new TransactionState(transactionState);

        NetworkRequestRecord record = new NetworkRequestRecord(newTransaction);
        NetworkEventCache.cacheEvent(record, "");
    }

    /**
     * Lazily builds a new TransactionState from the socket record's next pending transaction;
     * later calls reuse it until checkStatusCode replaces it.
     */
    private TransactionState getOrCreateTransaction() {
        if (transaction == null) {
            transaction = new TransactionState(this.socket.nextTransaction());
        }
        return transaction;
    }

    /**
     * Same failure handling as read(), but also logs the error; after a failure, later reads skip
     * parsing.
     */
    private void streamCustomRead(byte[] buffer, int offset, int count) {
        Logger.logDebugRaw("1-------input:streamCustomRead(byte[], int, int)-------");

        try {
            customRead(buffer, offset, count);
        } catch (ThreadDeath e) {
            throw e;
        } catch (Throwable e) {
            streamBuffer = StreamBuffers.NONE;
            e.printStackTrace();
            Logger.logErrorRawThrowable("", e);
        }
    }

    private void customRead(byte[] buffer, int offset, int count) {
        Logger.logDebugRaw("-------input:customRead(byte[], int, int)-------");
        streamBuffer.appendBytes(buffer, offset, count);

        // 缓冲区前两个字节均为0且为HTTP/2.0时，更新时间并计数
        if ((buffer[0] == 0) && (buffer[1] == 0)) {
            Logger.logDebugRaw("");
            TransactionState currentTransaction = getOrCreateTransaction();
            // Only HTTP/2.0 transactions are timed here; a transaction with a null HTTP type would
            // throw, which streamCustomRead catches.
            if ((currentTransaction == null) || !currentTransaction.getHttpType().equals("HTTP/2.0")) {
                return;
            }

            // Example: with responseCount at 0 the start and end times are set; at 1 only the end
            // time is set; at 2 and above the transaction is also reported each time, as the count
            // keeps rising.
            if (responseCount == 0) {
                currentTransaction.setResponseStartTime(System.currentTimeMillis());
            }

            currentTransaction.setResponseEndTime(System.currentTimeMillis());
            if (responseCount >= 2) {
                reportTransaction(currentTransaction);
            }

            responseCount++;
        }
    }

    private void updateEndTime(long endTime) {
        if (transaction != null) {
            transaction.setResponseEndTime(endTime);
        }
    }

    @Override
    public void setOutHost(String host) {
        Logger.logDebugRaw("--------input:outHost--------" + host);
    }

    @Override
    public void setStreamContent(String content) {
        Logger.logDebugRaw("--------input:streamContent--------");
        streamContent = content;
    }

    @Override
    public void setContentType(String contentType) {
        Logger.logDebugRaw("--------input:contentType--------" + contentType);
        TransactionState currentTransaction = getOrCreateTransaction();
        if (currentTransaction != null) {
            Logger.logDebugRaw("content-type found:" + contentType);
            // Keeps only the part before the first ';', e.g. "text/html; charset=utf-8" becomes
            // "text/html"; a value that starts with ';' is kept whole, since delim must be above
            // 0.
            int delim = contentType.indexOf(";");
            if ((delim > 0) && (delim < contentType.length())) {
                contentType = contentType.substring(0, delim);
            }

            currentTransaction.setContentType(contentType);
        }
    }

    @Override
    public void saveStreamData(int byteReceived, long endTime) {
        Logger.logDebugRaw("--------input:inSaveData--------");

        Logger.logDebugRaw("inputstream 此处入库. byteReceived = " + byteReceived
                + "; endTime = " + endTime);

        try {
            if (transaction != null) {
                // Socket details are copied again for the second and later responses on this
                // stream.
                if (responseCount >= 1) {
                    NetworkEventCache.copySocketInfo(this.socket, transaction);
                }

                transaction.setResponseEndTime(System.currentTimeMillis());
                transaction.setBytesReceived(byteReceived);

                // Pre-increment: the first completed response is marked as not reused (0), and
                // every later one as reused (1).
                if (++responseCount == 1) {
                    transaction.setConnectionReused(0);
                } else {
                    transaction.setConnectionReused(1);
                }

                int tcpTime = transaction.getTcpTime();
                // For port 443 with no TCP time yet, the connect time is looked up under host plus
                // thread id as one string; e.g. host "a.com" on thread 12 gives the key "a.com12",
                // and a hit also marks that connection as HTTPS.
                if ((transaction.getPort() == 443) && (tcpTime == 0)) {
                    String host = transaction.getHost();
                    long threadId = socket.getThreadId();
                    Logger.logDebugRaw("根据host和threadId获取TCP，host = " + host + "; threadId = " + threadId);
                    ConnectionInfo tcp = ConnectionInfo.connections.get(host + threadId);
                    if (tcp == null) {
                        Logger.logErrorRaw("no tcp event found in tcpConnectMap! " + host);
                    } else {
                        tcp.setHttps(true);
                        int time = tcp.getConnectTime();
                        Logger.logErrorRaw("tcpTime in tcpConnectMap is " + time);
                        transaction.setTcpTime(time);
                    }
                }

                // A positive endTime overrides the clock time set above; onStreamBytes passes -1,
                // so the clock time stays.
                if (endTime > 0) {
                    updateEndTime(endTime);
                }

                // Filtering and truncation act on a copy, so the live transaction's path is left
                // as is.
                TransactionState t = new TransactionState(transaction);
                String host = t.getHost();
                String path = t.getPath();
                if ((host != null) && (path != null)) {
                    // The record is not cached when the host contains the path or the path
                    // contains the host.
                    if (path.contains(host) || host.contains(path)) {
                        Logger.logWarnRaw("");
                        return;
                    }

                    // Paths are cut to their first 500 characters before caching.
                    if (path.length() > 500) {
                        path = path.substring(0, 500);
                        t.setPath(path);
                    }
                }
                NetworkEventCache.cacheEvent(new NetworkRequestRecord(t), "");
            }
        } catch (Exception e) {
            Logger.logErrorRawThrowable("HttpResponseParsingInputStream error:", e);
            return;
        }
    }

    @Override
    public void setStreamBuffer(StreamBuffer streamBuffer) {
        Logger.logDebugRaw("-------input:setAStreamBufferFormat(AS..)-------");
        this.streamBuffer = streamBuffer;
    }

    public boolean isDelegate(InputStream is) {
        return delegate == is;
    }

    @Override
    public int available() throws IOException {
        return this.delegate.available();
    }

    @Override
    public StreamBuffer getStreamBuffer() {
        Logger.logDebugRaw("-------input:setAStreamBufferFormat()-------");
        return streamBuffer;
    }

    @Override
    public StreamBuffer newStreamBuffer() {
        Logger.logDebugRaw("--------input:newStreamBuffer--------");
        return new HttpResponseBuffer(this);
    }

    @Override
    public void logMethodPath(String method, String path) {
        Logger.logDebugRaw("-------input:getMethodPath(String, String)-------" + method + "; " + path);
        Logger.logErrorRaw("");
    }

    @Override
    public void close() throws IOException {
        try {
            // Tells the parser the stream has ended before closing the delegate; parser errors
            // other than ThreadDeath are swallowed so the delegate is still closed.
            streamBuffer.finish();
        } catch (ThreadDeath t) {
            throw t;
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            this.delegate.close();
        } catch (IOException ioe) {
            Logger.logErrorRawThrowable("InputStream close IOException!!!", ioe);
            throw ioe;
        } catch (Exception e) {
            Logger.logErrorRawThrowable("InputStream close error!", e);
            throw e;
        }
    }

    @Override
    public void addHeaderParam(String key, String value) {
        Logger.logDebugRaw("--------input:headerParam--------" + key + "; " + value);

        // Response headers go into extra params rather than request headers; empty keys or values
        // are dropped.
        TransactionState currentTransaction = getOrCreateTransaction();
        if ((currentTransaction != null) && !TextUtils.isEmpty(key)
                && !TextUtils.isEmpty(value)) {
            currentTransaction.addExtraParam(key, value);
        }
    }

    @Override
    public String getRequestMethod() {
        Logger.logDebugRaw("--------input:获取RequestMethod--------");
        TransactionState currentTransaction = getOrCreateTransaction();
        if (currentTransaction != null) {
            return currentTransaction.getRequestMethod();
        }
        return null;
    }

    @Override
    public void mark(int limit) {
        this.delegate.mark(limit);
    }

    @Override
    public boolean markSupported() {
        return this.delegate.markSupported();
    }

    @Override
    public int read()
            throws IOException {
        Logger.logErrorRaw("***********read()***********");
        // The value from the delegate, including -1 at end of stream, is passed to the parser as
        // is.
        int i = this.delegate.read();
        if (streamBuffer != StreamBuffers.NONE) {

            try {
                feedByte(i);
            } catch (ThreadDeath t) {
                throw t;
            } catch (Throwable t) {
                streamBuffer = StreamBuffers.NONE;
                t.printStackTrace();
            }
        }
        return i;
    }

    @Override
    public int read(byte[] buffer)
            throws IOException {
        Logger.logErrorRaw("***********read(byte[] buffer)***********");
        int i = this.delegate.read(buffer);
        if (streamBuffer != StreamBuffers.NONE) {
            // The count returned by the delegate is used as the parse length.
            streamCustomRead(buffer, 0, i);
        }
        return i;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount)
            throws IOException {
        Logger.logErrorRaw("***********read(byte[] buffer, int byteOffset, int byteCount)***********");

        int i = this.delegate.read(buffer, byteOffset, byteCount);

        if (streamBuffer != StreamBuffers.NONE) {
            streamCustomRead(buffer, byteOffset, i);
        }

        return i;
    }

    @Override
    public synchronized void reset()
            throws IOException {
        this.delegate.reset();
    }

    @Override
    public long skip(long byteCount)
            throws IOException {
        return this.delegate.skip(byteCount);
    }

    /**
     * 记录响应状态码
     * @param statusCode 状态码
     * @return 当前记录是否已有URL
     */
    @Override
    public boolean checkStatusCode(int statusCode) {
        Logger.logDebugRaw("" + responseCount + "】-input:inStatus--CodestatusCode = " + statusCode);

        // The first status line uses the pending transaction; from the second response on, a blank
        // TransactionState replaces it and becomes the current one.
        TransactionState tempTransaction = getOrCreateTransaction();
        if (responseCount >= 1) {
            transaction = tempTransaction = new TransactionState();
        }

        if (tempTransaction != null) {
            tempTransaction.setStatusCode(statusCode);

            tempTransaction.setResponseStartTime(System.currentTimeMillis());
        }

        // Returns true only when the current transaction already has a non-empty URL.
        return !TextUtils.isEmpty(tempTransaction.getUrl());
    }

    @Override
    public void onStreamBytes(int bytes) {
        Logger.logDebugRaw("--------input:streamBytes--------" + String.valueOf(bytes));

        // Passes -1 as the end time, so saveStreamData keeps the clock time as the response end.
        saveStreamData(bytes, -1L);
    }
}
