/*
 * Stands in for the app's own HTTP servers, which cannot be had here: the API host behind
 * BaseUrlUtils.getUrl() (the gapi/ endpoints of NetService), the feed list (getFeedUrl() + /gapi/home/feed),
 * the H5 pages (getH5Url(), under web/), the image host (placeholder PNGs under img/) and the upload store
 * named by gapi/auth/bos (bos/), the live host's room and gift endpoints (bdlive/, ala/), the capture module's
 * (gapi/capture/v1/) with its placeholder sounds (audio/, silent WAV) and AR bundles (res/, empty zip). A loopback server on the JDK's com.sun.net.httpserver; it answers from
 * the JSON files under stubs/standin-data/, kept in memory and changed as the requests say.
 * Run alone: java com.baidu.fortunecat.standin.StandInServer [port] [data dir].
 */
package com.baidu.fortunecat.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class StandInServer {

    /** One endpoint: returns the "data" of the envelope, or throws {@link Fail}. */
    public interface Handler {
        JsonElement handle(Req r);
    }

    /** An answer with errno other than 0. */
    public static final class Fail extends RuntimeException {
        final int errno;

        public Fail(int errno, String msg) {
            super(msg);
            this.errno = errno;
        }
    }

    private final Map<String, Handler> routes = new HashMap<>();
    /** Endpoints whose answer is the whole body (no errno/data envelope). */
    private final Map<String, Handler> rawRoutes = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    final StandInStore store;
    private HttpServer http;
    private ExecutorService executor;
    private int port;

    public StandInServer(File dataDir) {
        store = new StandInStore(dataDir);
        StandInContentApi.register(this);
        StandInMallApi.register(this);
        StandInLiveApi.register(this);
        StandInLiveMediaApi.register(this);
        StandInLiveShopApi.register(this);
        StandInLiveSdkApi.register(this);
        StandInCaptureApi.register(this);
        StandInBarrageApi.register(this, dataDir, routes.get("searchbox"));
        StandInLiveGiftApi.register(this);
        StandInLiveNewMediaApi.register(this, routes.get("bdlive/room/enter"));
    }

    public StandInServer() {
        this(new File(System.getProperty("standin.data", "stubs/standin-data")));
    }

    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    void rawRoute(String path, Handler handler) {
        rawRoutes.put(path, handler);
    }

    /** Binds 127.0.0.1 on the given port (0: a free one) and returns the port. */
    public synchronized int start(int wantedPort) throws IOException {
        if (http != null) {
            return port;
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), wantedPort), 0);
        http.createContext("/", this::serve);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.start();
        port = http.getAddress().getPort();
        return port;
    }

    public int start() throws IOException {
        return start(0);
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    public int getPort() {
        return port;
    }

    /** Base URL ending with a slash, as Retrofit wants it. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = args.length > 1 ? new StandInServer(new File(args[1])) : new StandInServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server on " + server.baseUrl());
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex, this);
            String path = r.path;
            if (path.startsWith("img/")) {
                send(ex, 200, "image/png", png(path, r.intP("w", 0), r.intP("h", 0)));
                return;
            }
            if (path.startsWith("audio/")) {
                send(ex, 200, "audio/wav", wav(r.intP("s", 1)));
                return;
            }
            if (path.startsWith("res/")) {
                // an empty zip: its end-of-directory record alone
                byte[] zip = new byte[22];
                zip[0] = 'P';
                zip[1] = 'K';
                zip[2] = 5;
                zip[3] = 6;
                send(ex, 200, "application/zip", zip);
                return;
            }
            if (rawRoutes.containsKey(path)) {
                JsonElement body;
                synchronized (store) {
                    body = rawRoutes.get(path).handle(r);
                }
                send(ex, 200, "application/json; charset=utf-8", resolve(body).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("bos/")) {
                // the object store behind gapi/auth/bos: uploads are kept in memory and served back
                synchronized (uploads) {
                    if (r.method.equals("PUT") || r.method.equals("POST")) {
                        uploads.put(path, r.raw);
                        JsonObject env = new JsonObject();
                        env.addProperty("errno", 0);
                        env.add("data", resolve(StandInContentApi.obj("url", "/" + path)));
                        send(ex, 200, "application/json; charset=utf-8", env.toString().getBytes(StandardCharsets.UTF_8));
                    } else if (uploads.containsKey(path)) {
                        send(ex, 200, "application/octet-stream", uploads.get(path));
                    } else {
                        send(ex, 404, "text/plain", new byte[0]);
                    }
                }
                return;
            }
            if (path.startsWith("web/")) {
                String html;
                synchronized (store) {
                    html = store.page(path.substring(4).replaceAll("/+$", ""));
                }
                if (html == null) {
                    send(ex, 404, "text/html; charset=utf-8", "<html><body>404</body></html>".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "text/html; charset=utf-8", resolveText(html).getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            Handler h = routes.get(path);
            JsonObject env = new JsonObject();
            int status = 200;
            if (h == null) {
                status = 404;
                env.addProperty("errno", 404);
                env.addProperty("errmsg", "no such endpoint: " + path);
                System.err.println("stand-in server: no such endpoint: " + path);
            } else {
                try {
                    JsonElement data;
                    synchronized (store) {
                        data = h.handle(r);
                    }
                    env.addProperty("errno", 0);
                    env.addProperty("errmsg", "");
                    env.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    if (data != null) {
                        env.add("data", resolve(data));
                    }
                } catch (Fail f) {
                    env.addProperty("errno", f.errno);
                    env.addProperty("errmsg", f.getMessage());
                    env.addProperty("tipmsg", f.getMessage());
                }
            }
            send(ex, status, "application/json; charset=utf-8", env.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Stored data names its own images and pages by path ("/img/..", "/web/.."); answers carry full URLs. */
    private JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                out.add(en.getKey(), resolve(en.getValue()));
            }
            return out;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(resolve(x));
            }
            return out;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("/img/") || s.startsWith("/web/") || s.startsWith("/bos/") || s.startsWith("/audio/") || s.startsWith("/res/")) {
                return new JsonPrimitive(baseUrl() + s.substring(1));
            }
        }
        return e;
    }

    private String resolveText(String s) {
        return s.replace("\"/img/", "\"" + baseUrl() + "img/").replace("\"/web/", "\"" + baseUrl() + "web/");
    }

    /** A plain placeholder sound: seconds of silence, 8 kHz 8-bit mono WAV. */
    private static byte[] wav(int seconds) {
        int n = 8000 * Math.max(1, Math.min(seconds, 600));
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int k = 0; k < n; k++) {
            b.put((byte) 0x80);
        }
        return b.array();
    }

    /** A plain placeholder PNG: one colour taken from the name, w x h pixels (default 300 x 300). */
    private synchronized byte[] png(String name, int w, int h) throws IOException {
        w = Math.max(1, Math.min(w <= 0 ? 300 : w, 1080));
        h = Math.max(1, Math.min(h <= 0 ? 300 : h, 1920));
        String key = name + ":" + w + "x" + h;
        byte[] cached = images.get(key);
        if (cached != null) {
            return cached;
        }
        int rgb = name.hashCode() & 0x7f7f7f | 0x404040;
        byte[] raw = new byte[(w * 3 + 1) * h];
        for (int y = 0; y < h; y++) {
            int row = y * (w * 3 + 1);
            for (int x = 0; x < w; x++) {
                raw[row + 1 + x * 3] = (byte) (rgb >> 16);
                raw[row + 2 + x * 3] = (byte) (rgb >> 8);
                raw[row + 3 + x * 3] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        byte[] png = out.toByteArray();
        images.put(key, png);
        return png;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** One request: its path, query, form or JSON body, and cookies. */
    public static final class Req {
        public final String method;
        public final String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> cookies = new HashMap<>();
        public JsonObject body = new JsonObject();
        final byte[] raw;
        final StandInServer server;

        Req(HttpExchange ex, StandInServer server) throws IOException {
            this.server = server;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] in = ex.getRequestBody().readAllBytes();
            raw = in;
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(in, StandardCharsets.UTF_8);
            if (type.contains("json") && !text.isBlank()) {
                JsonElement e = JsonParser.parseString(text);
                if (e.isJsonObject()) {
                    body = e.getAsJsonObject();
                }
            } else if (type.contains("form-urlencoded")) {
                parseForm(text);
            }
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String part : cookie.split(";")) {
                    int eq = part.indexOf('=');
                    if (eq > 0) {
                        cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                    }
                }
            }
        }

        private void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        /** A parameter from the query or form, else from the JSON body; "" when absent. */
        public String p(String name) {
            String v = params.get(name);
            if (v == null && body.has(name) && body.get(name).isJsonPrimitive()) {
                v = body.get(name).getAsString();
            }
            return v == null ? "" : v;
        }

        public int intP(String name, int dflt) {
            try {
                return Integer.parseInt(p(name).trim());
            } catch (NumberFormatException e) {
                return dflt;
            }
        }

        /** A parameter that carries JSON text (deal_vos, delivery_info, the feed's data). */
        public JsonElement jsonP(String name) {
            String v = p(name);
            if (v.isEmpty()) {
                return body.has(name) ? body.get(name) : null;
            }
            try {
                return JsonParser.parseString(v);
            } catch (RuntimeException e) {
                return null;
            }
        }

        public String cookie(String name) {
            return cookies.getOrDefault(name, "");
        }
    }
}
