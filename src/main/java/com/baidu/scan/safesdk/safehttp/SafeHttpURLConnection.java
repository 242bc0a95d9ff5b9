package com.baidu.scan.safesdk.safehttp;

import com.baidu.scan.safesdk.exceptions.InvalidParamException;
import com.baidu.scan.safesdk.exceptions.URLAccessException;
import com.baidu.scan.safesdk.exceptions.URLProtocolException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Authenticator;
import java.net.HttpRetryException;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.SocketPermission;
import java.net.URL;
import java.net.URLPermission;
import java.net.UnknownHostException;
import java.security.AccessController;
import java.security.Permission;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public class SafeHttpURLConnection extends HttpURLConnection {

    /**
     * Access mode of IP address
     */
    public enum Mode {
        /**
         * Allow addresses on the whitelist and all non-internal addresses
         */
        ADD,

        /**
         * Allow only addresses on the whitelist
         */
        LIMIT,

        /**
         * Allow all addresses
         */
        UNLIMIT
    }

    /**
     * Status of request URL
     */
    public enum Status {
        /**
         * Unknown status
         */
        UNKNOWN,

        /**
         * Permission rejected
         */
        REJECTED,

        /**
         * Permission allowed
         */
        ALLOWED,

        /**
         * Abnormal status
         */
        EXCEPTION
    };

    private static Logger logger = Logger.getLogger(SafeHttpURLConnection.class.getName());

    private static final Pattern PROTOCOL_PATTERN = Pattern.compile("^https?$");

    private static volatile boolean defaultUseCaches = true;

    /**
     * Access exception
     */
    private RuntimeException accessException;

    private Authenticator authenticator;

    private HttpURLConnection connection;

    private IOException exception;

    private RequestHeader header;

    /**
     * Original connection
     */
    private HttpURLConnection originalConnection;

    /**
     * Original URL
     */
    private URL originalURL;

    private ByteArrayOutputStream outputStream;

    private Proxy proxy;

    /**
     * Maximum redirects
     */
    private int maxRedirects = 20;

    /**
     * Access mode
     */
    private Mode checkMode = Mode.ADD;

    private int connectTimeout = -1;

    private int readTimeout = -1;

    private boolean hasSetDoInput = false;
    private boolean hasSetDoOutput = false;
    private boolean hasSetAllowUserInteraction = false;
    private boolean hasSetUseCaches = false;
    private boolean hasSetIfModifiedSince = false;
    private boolean hasSetDefaultUseCaches = false;

    private Status status;

    private Set<String> whitelist;

    /**
     * Constructs an URL connection using default proxy if exists
     * 
     * @param url
     *            original URL
     * @throws IOException
     *             if an I/O error occurs while transferring data
     * @throws URLProtocolException
     *             if URL protocol is incorrect
     * @throws InvalidParamException
     *             if parameter is invalid
     */
    public SafeHttpURLConnection(URL url) throws IOException, URLProtocolException, InvalidParamException {
        super(url);
        if (url == null) {
            throw new InvalidParamException("url cannot be null");
        }
        checkURLProtocol(url);
        originalURL = url;
        originalConnection = (HttpURLConnection) url.openConnection();
        init();
    }

    /**
     * Constructs an URL connection using specified proxy
     * 
     * @param url
     *            original URL
     * @param proxy
     *            proxy
     * @throws IOException
     *             if an I/O error occurs while transferring data
     * @throws URLProtocolException
     *             if URL protocol is incorrect
     * @throws InvalidParamException
     *             if parameter is invalid
     */
    public SafeHttpURLConnection(URL url, Proxy proxy) throws IOException, URLProtocolException,
            InvalidParamException {
        super(url);
        if (url == null) {
            throw new InvalidParamException("url cannot be null");
        }
        checkURLProtocol(url);
        originalURL = url;
        this.proxy = proxy;
        originalConnection = (HttpURLConnection) url.openConnection(proxy);
        init();
    }

    /**
     * Checks whether URL protocol is thrown excetion
     * 
     * @param url
     *            the URL
     * @throws URLProtocolException
     *             if URL protocol is incorrect
     */
    private void checkURLProtocol(URL url) throws URLProtocolException {
        String protocol = url.getProtocol();
        if (!PROTOCOL_PATTERN.matcher(protocol).matches()) {
            throw new URLProtocolException(protocol);
        }
    }

    private boolean followRedirect() throws IOException {
        URL locUrl;
        int responseCode = connection.getResponseCode();
        if (responseCode < HTTP_MULT_CHOICE || responseCode > 307 || responseCode == 306 || responseCode == HTTP_NOT_MODIFIED) {
            return false;
        }
        String location = connection.getHeaderField("Location");
        if (location == null) {
            return false;
        }
        try {
            locUrl = new URL(location);
            if (!this.url.getProtocol().equalsIgnoreCase(locUrl.getProtocol())) {
                return false;
            }
        } catch (MalformedURLException ex) {
            locUrl = new URL(this.url, location);
        }
        SocketPermission bindP = urlToSocketPermission(locUrl);
        if (bindP != null) {
            try {
                final URL locUrl0 = locUrl;
                final int redirect = responseCode;
                final String loc = location;
                return AccessController.doPrivilegedWithCombiner(new PrivilegedExceptionAction<Boolean>() {
                    public Boolean run() throws IOException {
                        return followRedirect0(loc, redirect, locUrl0);
                    }
                }, null, bindP).booleanValue();
            } catch (PrivilegedActionException pae) {
                throw (IOException) pae.getException();
            }
        } else {
            return followRedirect0(location, responseCode, locUrl);
        }
    }

    private boolean followRedirect0(String location, int statusCode, URL locurl) throws IOException {
        if (fixedContentLength != -1 || fixedContentLengthLong != -1 || chunkLength != -1) {
            throw new HttpRetryException("cannot retry due to redirection, in streaming mode", statusCode, location);
        }
        logger.info("Redirected from " + url + " to " + locurl);
        if (statusCode == HTTP_USE_PROXY) {
            if (!hasURLAccessPermission(locurl)) {
                status = Status.REJECTED;
                accessException = new URLAccessException(locurl.toString());
                throw accessException;
            }
            String host = locurl.getHost();
            int port = locurl.getPort();
            SecurityManager sm = System.getSecurityManager();
            if (sm != null) {
                sm.checkConnect(host, port);
            }
            proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
            connection = (HttpURLConnection) url.openConnection(proxy);
            setConnectionHeader(connection);
            setConnection(connection);

            /*
             * Let the proxied connection report the proxy's response code, if the implementation supports it
             */
            try {
                Field connectionField = connection.getClass().getDeclaredField("useProxyResponseCode");
                connectionField.setAccessible(true);
                connectionField.setBoolean(connection, true);
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
            }
        } else {
            url = locurl;
            connection = (HttpURLConnection) (proxy == null ? url.openConnection() : url.openConnection(proxy));
            /*
             * If redirect code is not 307 and the original method of request is "POST", then GET method is used
             */
            if (method.equals("POST") && !Boolean.getBoolean("http.strictPostRedirect") &&
                    statusCode != 307) {
                connection.setRequestMethod("GET");
                method = "GET";
                outputStream = null;
            } else {
                setConnectionHeader(connection);
            }
            setConnection(connection);
        }
        return true;
    }

    private String getHostAndPort(final URL url) {
        String host = url.getHost();
        try {
            final String hostarg = host;
            host = AccessController.doPrivileged(new PrivilegedExceptionAction<String>() {

                @Override
                public String run() throws IOException {
                    return InetAddress.getByName(hostarg).getHostAddress();
                }
            });
        } catch (PrivilegedActionException e) {
            // Nothing to do
        }
        int port = url.getPort();

        if (port == -1) {
            String prot = url.getProtocol();
            if ("http".equals(prot)) {
                return host + ":80";
            } else {
                return host + ":443";
            }
        } else {
            return host + ":" + Integer.toString(port);
        }
    }

    /**
     * Judge have access permission
     * 
     * @param url
     *            request url
     * @return true if have the access permission,else not have the access permission
     * @throws UnknownHostException
     *             if can not find ipaddress
     */
    private boolean hasURLAccessPermission(URL url) throws UnknownHostException {
        boolean flag = false;
        switch (checkMode) {
            case ADD:
                /*
                 * The network address is in whitelist or is not internal address
                 */
                if (isInWhitelist(url)) {
                    return true;
                } else {
                    if (!isPrivateIp(InetAddress.getByName(url.getHost()))) {
                        return true;
                    }
                }
                break;
            case LIMIT:
                return isInWhitelist(url);
            case UNLIMIT:
                return true;
            default:
                break;
        }
        return flag;
    }

    private void init() {
        header = new RequestHeader();
        status = Status.UNKNOWN;
        connection = originalConnection;
        url = originalURL;
    }

    /**
     * Check if the target URL is in whitelist
     * 
     * @param url
     *            target URL
     * @return true if the target URL is in whitelist
     * @throws UnknownHostException
     *             if the DNS resolve fails
     */
    private boolean isInWhitelist(URL url) throws UnknownHostException {
        if (whitelist == null) {
            return false;
        }
        String host = url.getHost();
        InetAddress inetAddress = InetAddress.getByName(host);
        if (whitelist.contains(host)) {
            return true;
        }
        if (whitelist.contains(inetAddress.getHostAddress())) {
            return true;
        }
        return false;
    }

    /**
     * Check whether IP address is private
     * 
     * @param address
     *            IP address to check
     * @return true if IP address is private, ortherwise false
     */
    private boolean isPrivateIp(InetAddress address) {
        if (address.isSiteLocalAddress() || address.isLoopbackAddress() || address.isAnyLocalAddress()
                || address.isLinkLocalAddress()) {
            return true;
        }
        byte[] addr = address.getAddress();
        if (address instanceof Inet4Address) {
            // Only the address in 100.64.0.0 to 100.127.255.255 are used for internal IP
            return (addr[0] & 0xff) == 100 && (addr[1] & 0xc0) == 64;
        }
        // Unique local IPv6 addresses fc00::/7
        return (addr[0] & 0xfe) == 0xfc;
    }

    /**
     * Send request and get response.
     * 
     * @throws IOException
     */
    synchronized private void process() throws IOException {

        if (status == Status.REJECTED) {
            throw new RuntimeException(accessException);
        }

        if (status == Status.EXCEPTION) {
            throw exception;
        }

        if (status == Status.ALLOWED) {
            return;
        }

        connected = true;
        connection.setInstanceFollowRedirects(false);

        if (!hasURLAccessPermission(url)) {
            status = Status.REJECTED;
            accessException = new URLAccessException(url.toString());
            throw accessException;
        }

        int i = -1;
        while (followRedirect()) {
            if (!hasURLAccessPermission(url)) {
                status = Status.REJECTED;
                accessException = new URLAccessException(url.toString());
                throw accessException;
            }
            // Limit the maximum redirects
            if (++i >= maxRedirects) {
                break;
            }
        }

        if (i >= maxRedirects) {
            status = Status.EXCEPTION;
            exception = new ProtocolException("Server redirected too many times (" + (i + 1) + ")");
            throw exception;
        }

        status = Status.ALLOWED;

    }

    /**
     * Sets connection info to internal connection
     * 
     * @param connection
     *            the HttpURLConnection to set
     * @throws ProtocolException
     *             if HTTP method cannot be set
     * @throws IOException
     *             if I/O error occurs
     */
    private void setConnection(HttpURLConnection connection) throws ProtocolException, IOException {
        if (authenticator != null) {
            connection.setAuthenticator(authenticator);
        }
        if (fixedContentLengthLong != -1) {
            connection.setFixedLengthStreamingMode(fixedContentLengthLong);
        } else if (fixedContentLength != -1) {
            connection.setFixedLengthStreamingMode(fixedContentLength);
        } else if (chunkLength != -1) {
            connection.setChunkedStreamingMode(chunkLength);
        }
        if (method != null) {
            connection.setRequestMethod(method);
        }
        if (connectTimeout >= 0) {
            connection.setConnectTimeout(connectTimeout);
        }
        if (readTimeout >= 0) {
            connection.setReadTimeout(readTimeout);
        }
        if (hasSetDoInput) {
            connection.setDoInput(doInput);
        }
        if (hasSetDoOutput) {
            connection.setDoOutput(doOutput);
        }
        if (hasSetAllowUserInteraction) {
            connection.setAllowUserInteraction(allowUserInteraction);
        }
        if (hasSetDefaultUseCaches) {
            connection.setDefaultUseCaches(defaultUseCaches);
        }
        if (hasSetUseCaches) {
            connection.setUseCaches(useCaches);
        }
        if (hasSetIfModifiedSince) {
            connection.setIfModifiedSince(ifModifiedSince);
        }
        connection.setInstanceFollowRedirects(false);
        if (outputStream != null) {
            connection.getOutputStream().write(outputStream.toByteArray());
        }
    }

    /**
     * Sets connection header
     * 
     * @param connection
     *            HTTP URL connection
     */
    private void setConnectionHeader(HttpURLConnection connection) {
        header.setConnectionHeader(connection);
    }

    private SocketPermission urlToSocketPermission(URL urlNow) throws IOException {
        // if there is a security manager, request is encoded
        // as permission
        SecurityManager sm = System.getSecurityManager();
        if (sm == null) {
            return null;
        } else {
            SocketPermission socketPermission = new SocketPermission(getHostAndPort(urlNow), "connect");
            String permName = getRequestMethod() + ":" + header.getHeaderNamesInList();
            String path = urlNow.getProtocol() + "://" + urlNow.getAuthority() + urlNow.getPath();
            URLPermission urlPermission = new URLPermission(path, permName);
            try {
                sm.checkPermission(urlPermission);
                return socketPermission;
            } catch (SecurityException e) {
                return null;
            }
        }
    }

    /**
     * Adds the specified field to an existing HTTP request header.
     * 
     * @param field
     *            the keyword by which the request is known (e.g., "{@code Accept}").
     * @param newValue
     *            the value appended to the property.
     */
    @Override
    public void addRequestProperty(String field, String newValue) {
        originalConnection.addRequestProperty(field, newValue);
        header.add(field, newValue);
    }

    /**
     * Connects the original connection
     * 
     * @throws IOException
     *             if I/O error occurs
     */
    @Override
    public void connect() throws IOException {
        if (!hasURLAccessPermission(originalURL)) {
            status = Status.REJECTED;
            accessException = new URLAccessException(originalURL.toString());
            throw accessException;
        }
        originalConnection.connect();
    }

    /**
     * Disconnects the current connection
     * 
     */
    @Override
    public void disconnect() {
        connected = false;
        connection.disconnect();
    }

    /**
     * Returns the value of this object's allowUserInteraction field.
     * 
     * @return the value of allowUserInteraction.
     */
    @Override
    public boolean getAllowUserInteraction() {
        return allowUserInteraction;
    }

    /**
     * Returns the connect timeout
     * 
     * @return the connect timeout, or 0 if it has not been set
     */
    @Override
    public int getConnectTimeout() {
        if (connectTimeout < 0) {
            return 0;
        }
        return connectTimeout;
    }

    /**
     * Gets the contents of this connect
     * 
     * @return the contents of this connect
     * @throws IOException
     *             if I/O error occurs
     */
    @Override
    public Object getContent() throws IOException {
        process();
        return connection.getContent();
    }

    /**
     * Returns the value of the {@code content-encoding} header field.
     * 
     * @return the value of the {@code content-encoding} header field or {@code null} if not known.
     */
    @Override
    public String getContentEncoding() {
        try {
            process();
        } catch (IOException e) {
            return null;
        }
        return connection.getContentEncoding();
    }

    /**
     * Returns the value of the {@code content-length} header field.
     * 
     * @return the content length or -1 if this is not known.
     */
    @Override
    public int getContentLength() {
        try {
            process();
        } catch (IOException e) {
            return -1;
        }
        return connection.getContentLength();
    }

    /**
     * Returns the value of the {@code content-length} header field as a long.
     * 
     * @return the content length or -1 if this is not known.
     */
    @Override
    public long getContentLengthLong() {
        try {
            process();
        } catch (IOException e) {
            return -1;
        }
        return connection.getContentLengthLong();
    }

    /**
     * Returns the value of the {@code content-type} header field.
     * 
     * @return a {@code String} containing the content type.
     */
    @Override
    public String getContentType() {
        try {
            process();
        } catch (IOException e) {
            return null;
        }
        return connection.getContentType();
    }

    /**
     * Returns the value of the {@code date} header field or 0.
     * 
     * @return the value of the {@code date} header field or 0.
     */
    @Override
    public long getDate() {
        try {
            process();
        } catch (IOException e) {
            return 0;
        }
        return connection.getDate();
    }

    /**
     * Returns the value of defaultUseCaches.
     * 
     * @return the value of defaultUseCaches.
     */
    @Override
    public boolean getDefaultUseCaches() {
        return defaultUseCaches;
    }

    /**
     * Returns the value of the {@code doInput} field for this {@code URL}.
     * 
     * @return the value of the {@code doInput} field for this {@code URL}.
     */
    @Override
    public boolean getDoInput() {
        return doInput;
    }

    /**
     * Returns the value of the {@code doOutput} field for this {@code URL}.
     * 
     * @return the value of the {@code doOutput} field for this {@code URL}.
     */
    @Override
    public boolean getDoOutput() {
        return doOutput;
    }

    /**
     * Returns the error stream if the connection failed but the server sent useful data. The
     * returned stream may be buffered.
     * 
     * @return the error stream or {@code null}
     */
    @Override
    public InputStream getErrorStream() {
        try {
            process();
        } catch (IOException e) {
            return null;
        }
        return connection.getErrorStream();
    }

    /**
     * Returns the value of the {@code expires} header field.
     * 
     * @return the expiration date.
     */
    @Override
    public long getExpiration() {
        try {
            process();
        } catch (IOException e) {
            return 0;
        }
        return connection.getExpiration();
    }

    /**
     * Returns the value of the named header field of the specified index.
     * 
     * @param index
     *            the index.
     * @return the value of the field of the specified index.
     */
    @Override
    public String getHeaderField(int index) {
        try {
            process();
        } catch (IOException e) {
            return null;
        }
        return connection.getHeaderField(index);
    }

    /**
     * Returns the value of the named field parsed as a date. The result is in
     * milliseconds since January 1, 1970 GMT.
     * 
     * @param field
     *            the name of the field.
     * @param defaultValue
     *            the default value returned if the field doesn't exist.
     * @return the value of the field.
     */
    @Override
    public long getHeaderFieldDate(String field, long defaultValue) {
        try {
            process();
        } catch (IOException e) {
            return defaultValue;
        }
        return connection.getHeaderFieldDate(field, defaultValue);
    }

    /**
     * Returns the value of the named field parsed as an integer. The result is the
     * value of the field if a valid integer is found, otherwise the default value is returned.
     * 
     * @param field
     *            the name of the field.
     * @param defaultValue
     *            the default value returned if the field doesn't exist.
     * @return the value of the field.
     */
    @Override
    public int getHeaderFieldInt(String field, int defaultValue) {
        try {
            process();
        } catch (IOException e) {
            return defaultValue;
        }
        return connection.getHeaderFieldInt(field, defaultValue);
    }

    /**
     * Returns the header field key of the specified index.
     * 
     * @param index
     *            the index.
     * @return the header field of the specified index.
     */
    @Override
    public String getHeaderFieldKey(int index) {
        try {
            process();
        } catch (IOException e) {
            return null;
        }
        return connection.getHeaderFieldKey(index);
    }

    /**
     * Returns the value of the named field parsed as an long. The result is the
     * value of the field if a valid long is found, otherwise the default value is returned.
     * 
     * @param field
     *            the name of the field.
     * @param defaultValue
     *            the default value returned if the field doesn't exist.
     * @return the value of the field.
     */
    @Override
    public long getHeaderFieldLong(String field, long defaultValue) {
        try {
            process();
        } catch (IOException e) {
            return defaultValue;
        }
        return connection.getHeaderFieldLong(field, defaultValue);
    }

    /**
     * Returns an unmodifiable map containing header field mappings to list type.
     * 
     * @return an unmodifiable map containing the response header fields and their values.
     */
    @Override
    public Map<String, List<String>> getHeaderFields() {
        try {
            process();
        } catch (IOException e) {
            return Collections.emptyMap();
        }
        return connection.getHeaderFields();
    }

    /**
     * Returns the timestamp in milliseconds since January 1, 1970, GMT for this
     * {@code URL}'s {@code ifModifiedSince} field.
     * 
     * @return the value of this {@code URL}'s {@code ifModifiedSince} field specified in milliseconds since January 1, 1970 GMT.
     */
    @Override
    public long getIfModifiedSince() {
        return ifModifiedSince;
    }

    /**
     * Returns an input stream that reads from this open connection.
     * 
     * @return an input stream that reads from this open connection.
     * @throws IOException
     *             if no readable input stream can be created.
     */
    @Override
    public InputStream getInputStream() throws IOException {
        process();
        return connection.getInputStream();
    }

    /**
     * Returns the value of the {@code last-modified} header field.
     * 
     * @return the last modified date.
     */
    @Override
    public long getLastModified() {
        try {
            process();
        } catch (IOException e) {
            return 0;
        }
        return connection.getLastModified();
    }

    /**
     * Returns an output stream that writes into this open connection.
     * 
     * @return an output stream that writes into this open connection.
     * @throws IOException
     *             if no writable output stream can be created.
     */
    @Override
    public OutputStream getOutputStream() throws IOException {
        OutputStream stream = originalConnection.getOutputStream();
        if (stream instanceof ByteArrayOutputStream) {
            this.outputStream = (ByteArrayOutputStream) stream;
        }
        return stream;
    }

    /**
     * Returns the permission object for this URL including the host and required action list.
     * 
     * @return the connection permission.
     * @throws IOException
     */
    @Override
    public Permission getPermission() throws IOException {
        return originalConnection.getPermission();
    }

    /**
     * Returns the read timeout
     * 
     * @return the read timeout
     */
    @Override
    public int getReadTimeout() {
        if (readTimeout < 0) {
            return 0;
        }
        return readTimeout;
    }

    /**
     * Returns the HTTP request method.
     * 
     * @return the HTTP request method.
     */
    @Override
    public String getRequestMethod() {
        return method;
    }

    /**
     * Returns a map of header information.
     * 
     * @return a map of header information.
     */
    @Override
    public Map<String, List<String>> getRequestProperties() {
        return connection.getRequestProperties();
    }

    /**
     * Returns the value of the specified header field.
     * 
     * @param field
     *            the header field.
     * @return the value of the header field or {@code null}.
     */
    @Override
    public String getRequestProperty(String field) {
        return connection.getRequestProperty(field);
    }

    /**
     * Returns the HTTP response status code. For valid HTTP responses, the
     * status code will be >= 0. Returns {@code -1} if no code can be
     * discerned from the response (i.e., the response is not HTTP)
     * 
     * @return the HTTP response status code or {@code -1} if no valid response code.
     * @throws IOException
     *             if an error occurred while attempting to connect.
     */
    @Override
    public int getResponseCode() throws IOException {
        process();
        return connection.getResponseCode();
    }

    /**
     * Returns the HTTP response status message for this {@code URLConnection}, such as "OK" for the 200
     * response code or "Not Found" for the 404 response code. If no
     * response message is detected, {@code null} is returned.
     * 
     * @return the HTTP response message.
     * @throws IOException
     *             if an error occurred connecting to the server.
     */
    @Override
    public String getResponseMessage() throws IOException {
        process();
        return connection.getResponseMessage();
    }

    /**
     * Returns the original URL which was used to create this connection.
     * 
     * @return the original URL which was used to create this connection.
     */
    @Override
    public URL getURL() {
        return originalURL;
    }

    /**
     * Returns the value of the {@code useCache} field.
     * 
     * @return the value of the {@code useCache} field.
     */
    @Override
    public boolean getUseCaches() {
        return useCaches;
    }

    /**
     * Sets allowUserInteraction state in original connection
     * 
     * @param newValue
     *            the value to be set
     */
    @Override
    public void setAllowUserInteraction(boolean newValue) {
        originalConnection.setAllowUserInteraction(newValue);
        this.allowUserInteraction = newValue;
        hasSetAllowUserInteraction = true;
    }

    /**
     * Set access mode
     * 
     * @param mode
     *            the access mode
     */
    public void setCheckMode(Mode mode) {
        if (connected) {
            throw new IllegalStateException("Already connected");
        }
        if (mode != null) {
            checkMode = mode;
        }
    }

    /**
     * Sets the chunk length to be used for streaming mode in original connection
     * 
     * @param chunkLength
     *            the chunk length to be sent
     */
    @Override
    public void setChunkedStreamingMode(int chunkLength) {
        originalConnection.setChunkedStreamingMode(chunkLength);
        this.chunkLength = chunkLength;
    }

    /**
     * Sets the connect timeout
     * 
     * @param timeoutMillis
     *            timeout millis
     */
    @Override
    public void setConnectTimeout(int timeoutMillis) {
        originalConnection.setConnectTimeout(timeoutMillis);
        connectTimeout = timeoutMillis;
    }

    /**
     * Sets defaultUseCaches in original connection
     * 
     * @param newValue
     *            the value to be set
     */
    @Override
    public void setDefaultUseCaches(boolean newValue) {
        originalConnection.setDefaultUseCaches(newValue);
        defaultUseCaches = newValue;
        hasSetDefaultUseCaches = true;
    }

    /**
     * Sets doInput in original connection
     * 
     * @param newValue
     *            the value to be set
     */
    @Override
    public void setDoInput(boolean newValue) {
        originalConnection.setDoInput(newValue);
        doInput = newValue;
        hasSetDoInput = true;
    }

    /**
     * Sets doOutput in original connection
     * 
     * @param newValue
     *            the value to be set
     */
    @Override
    public void setDoOutput(boolean newValue) {
        originalConnection.setDoOutput(newValue);
        doOutput = newValue;
        hasSetDoOutput = true;
    }

    /**
     * Sets the fixed length to be used for streaming mode in original connection
     * 
     * @param contentLength
     *            the fixed length of the data to be sent
     */
    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        originalConnection.setFixedLengthStreamingMode(contentLength);
        fixedContentLength = contentLength;
    }

    /**
     * Sets the fixed length to be used for streaming mode in original connection
     * 
     * @param contentLength
     *            the fixed length of the data to be sent
     */
    @Override
    public void setFixedLengthStreamingMode(long contentLength) {
        originalConnection.setFixedLengthStreamingMode(contentLength);
        fixedContentLengthLong = contentLength;
    }

    /**
     * Always returns false; redirects are followed internally after access checks.
     * 
     * @return always return false
     */
    @Override
    public boolean getInstanceFollowRedirects() {
        return false;
    }

    /**
     * Ignored; redirects are always followed internally after access checks.
     * 
     * @param followRedirects
     *            the value to be set
     */
    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {

    }

    /**
     * Sets ifModifiedSince state
     * 
     * @param newValue
     *            the value to be set
     */
    @Override
    public void setIfModifiedSince(long newValue) {
        originalConnection.setIfModifiedSince(newValue);
        ifModifiedSince = newValue;
        hasSetIfModifiedSince = true;
    }

    /**
     * Set the maximum redirects
     * 
     * @param maxRedirects
     *            the maximum redirects
     */
    public void setMaxRedirects(int maxRedirects) {
        if (connected) {
            throw new IllegalStateException("Already connected");
        }
        if (maxRedirects < 0) {
            throw new InvalidParamException("maxRedirects < 0: " + maxRedirects);
        }
        this.maxRedirects = maxRedirects;
    }

    /**
     * Sets the read timeout.
     * 
     * @param timeoutMillis
     *            read timeout
     */
    @Override
    public void setReadTimeout(int timeoutMillis) {
        originalConnection.setReadTimeout(timeoutMillis);
        readTimeout = timeoutMillis;
    }

    /**
     * Sets the request method in original connection
     * 
     * @param method
     *            the request method
     */
    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        originalConnection.setRequestMethod(method);
        this.method = method;
    }

    /**
     * Sets the specified field to the header value
     * 
     * @param field
     *            the specified field
     * @param newValue
     *            the notation of value
     */
    @Override
    public void setRequestProperty(String field, String newValue) {
        originalConnection.setRequestProperty(field, newValue);
        header.set(field, newValue);
    }

    /**
     * Set useCaches
     * 
     * @param newValue
     *            the value to be set
     */
    @Override
    public void setUseCaches(boolean newValue) {
        originalConnection.setUseCaches(newValue);
        useCaches = newValue;
        hasSetUseCaches = true;
    }

    /**
     * Sets the whitelist of hosts and IP addresses that are allowed in "LIMIT" and "ADD" mode
     * 
     * @param notations
     *            notation of ip address
     */
    public void setWhitelist(String[] notations) {
        if (connected) {
            throw new IllegalStateException("Already connected");
        }
        if (notations != null) {
            whitelist = new HashSet<String>(Arrays.asList(notations));
        }
    }

    /**
     * Returns original URL connection string.
     * 
     * @return original URL connection string.
     */
    @Override
    public String toString() {
        return (getClass().getName() + ":" + originalURL);
    }

    /**
     * Indicates if this {@code URLConnection} is connecting through a proxy.
     * 
     * @return {@code true} if this connection is through a proxy; {@code false} otherwise.
     */
    @Override
    public boolean usingProxy() {
        return originalConnection.usingProxy();
    }

    @Override
    public Object getContent(Class<?>[] types) throws IOException {
        process();
        return connection.getContent(types);
    }

    /**
     * Returns the value of the named header field
     * 
     * @return the value of the header field or {@code null}
     */
    @Override
    public String getHeaderField(String key) {
        try {
            process();
        } catch (IOException e) {
            return null;
        }
        return connection.getHeaderField(key);
    }

}
