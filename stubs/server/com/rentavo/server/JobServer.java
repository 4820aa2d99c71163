package com.rentavo.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's REST backend, which cannot be had: a small in-memory server on the JDK's
 * HttpServer. Each area of the app registers its endpoints from its own {@link Module}; the data
 * lives in {@link Db}. Sessions are cookies ("SESSION") naming an account id.
 */
public class JobServer {

    public static final int DEFAULT_PORT = 8089;

    /** One area's endpoints. */
    public interface Module {
        void register(JobServer server);
    }

    public interface Handler {
        Resp handle(Req req) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(sb, "([^/]+)");
            }
            m.appendTail(sb);
            pattern = Pattern.compile(sb.toString() + "/?");
        }
    }

    public final Db db = new Db();
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private HttpServer http;
    private int port;

    public JobServer() {
        Module[] modules = {
                new CoreModule(),
                new AccountModule(),
                new CompanyModule(),
                new ContactsModule(),
                new AttendanceModule(),
                new ApplyModule(),
                new MessageModule(),
                new PayStubModule(),
                new LegacyModule(),
        };
        for (Module module : modules) {
            module.register(this);
        }
    }

    public void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    /** Opens a session for the account and returns the cookie value. */
    public String login(String accountId) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, accountId);
        return token;
    }

    public void logout(String token) {
        if (token != null) {
            sessions.remove(token);
        }
    }

    public synchronized JobServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.port = http.getAddress().getPort();
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req req = new Req(this, ex);
            resp = dispatch(req);
        } catch (Exception e) {
            e.printStackTrace();
            resp = Resp.status(500, Resp.message(500, String.valueOf(e)));
        }
        byte[] out = resp.body == null ? new byte[0] : resp.body;
        ex.getResponseHeaders().set("Content-Type", resp.contentType);
        if (resp.cookie != null) {
            ex.getResponseHeaders().add("Set-Cookie", "SESSION=" + resp.cookie + "; Path=/");
        }
        ex.sendResponseHeaders(resp.status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    private Resp dispatch(Req req) throws Exception {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(req.path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(req.method)) {
                continue;
            }
            for (int i = 0; i < route.names.size(); i++) {
                req.params.put(route.names.get(i), URLDecoder.decode(m.group(i + 1), "UTF-8"));
            }
            return route.handler.handle(req);
        }
        return Resp.status(pathKnown ? 405 : 404, Resp.message(404, "no such endpoint: " + req.method + " " + req.path));
    }

    /** A request as the handlers see it. */
    public static class Req {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public final byte[] body;
        public final String session;
        public final String accountId;
        private final String contentType;

        Req(JobServer server, HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String k = eq < 0 ? pair : pair.substring(0, eq);
                    String v = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                }
            }
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            contentType = headers.get("content-type");
            body = readAll(ex.getRequestBody());
            String token = null;
            String cookies = headers.get("cookie");
            if (cookies != null) {
                for (String c : cookies.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("SESSION")) {
                        token = kv[1];
                    }
                }
            }
            session = token;
            accountId = token == null ? null : server.sessions.get(token);
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The JSON body, or an empty object when there is none. */
        public JSONObject json() {
            String text = text().trim();
            return text.isEmpty() ? new JSONObject() : JSON.parseObject(text);
        }

        public String param(String name) {
            return params.get(name);
        }

        /** The bytes of the multipart part with the given name, or null. */
        public byte[] part(String name) {
            if (contentType == null || !contentType.contains("boundary=")) {
                return null;
            }
            String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
            String latin = new String(body, StandardCharsets.ISO_8859_1);
            int at = 0;
            while ((at = latin.indexOf(boundary, at)) >= 0) {
                int headEnd = latin.indexOf("\r\n\r\n", at);
                if (headEnd < 0) {
                    break;
                }
                String head = latin.substring(at, headEnd);
                int next = latin.indexOf("\r\n" + boundary, headEnd);
                if (next < 0) {
                    break;
                }
                if (head.contains("name=\"" + name + "\"")) {
                    byte[] out = new byte[next - headEnd - 4];
                    System.arraycopy(body, headEnd + 4, out, 0, out.length);
                    return out;
                }
                at = next + 2;
            }
            return null;
        }
    }

    /** A reply: status, body and, after a login, the session cookie to set. */
    public static class Resp {
        public final int status;
        public final byte[] body;
        public String contentType = "application/json;charset=utf-8";
        public String cookie;

        Resp(int status, byte[] body) {
            this.status = status;
            this.body = body;
        }

        public static Resp json(Object value) {
            return status(200, value);
        }

        public static Resp status(int status, Object value) {
            String text = value == null ? "" : value instanceof String ? (String) value : JSON.toJSONString(value, SerializerFeature.DisableCircularReferenceDetect);
            return new Resp(status, text.getBytes(StandardCharsets.UTF_8));
        }

        /** A ResponseEntity {code, message} with HTTP 200. */
        public static Resp ok(int code, String message) {
            return json(message(code, message));
        }

        /** An error shown to the user: HTTP 403 with {code, message}. */
        public static Resp error(String message) {
            return status(403, message(403, message));
        }

        public static Resp unauthorized() {
            return status(401, message(401, "not logged in"));
        }

        public static Resp bytes(byte[] data, String contentType) {
            Resp r = new Resp(200, data);
            r.contentType = contentType;
            return r;
        }

        public static JSONObject message(int code, String message) {
            JSONObject o = new JSONObject();
            o.put("code", code);
            o.put("message", message);
            return o;
        }

        public Resp withCookie(String token) {
            cookie = token;
            return this;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        JobServer server = new JobServer().start(port);
        System.out.println("JobTunes server on " + server.baseUrl());
    }
}
