// Stand-in replacement of the app's own backend for local runs and tests: HTTP server, multipart and JSON handling (JDK only, in memory).
package server;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.time.DateTimeException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    interface Handler { Object handle(Req r) throws Exception; }

    private record Route(boolean auth, Handler handler) {}

    /** A reply that is not JSON (HTML pages, picture bytes). */
    record Raw(String type, byte[] body) {}

    /** Ends a request with this status and body. */
    static final class Http extends RuntimeException {
        final int code;
        final Object body;
        Http(int code, Object body) { super(String.valueOf(body)); this.code = code; this.body = body; }
        Http(int code, String message) { this(code, fail(message)); }
    }

    /** Dates inside T-converter replies: UTC, as their 'Z' says. */
    static final DateTimeFormatter T_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    /** The app's dateString parts ("yyyy-MM-dd HH:mm:ss", device time). */
    static final DateTimeFormatter DATE_STRING = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** The formatter in the current default time zone (read on each use: the app side reads dates in its default zone). */
    static DateTimeFormatter local(DateTimeFormatter f) { return f.withZone(ZoneId.systemDefault()); }

    final Store store = new Store();
    /** Apps older than this version are told to update (409 on /Account/VerifyOAuthToken); null: none. */
    final String minVersion;
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer server;

    private StubServer(int port, String minVersion) throws IOException {
        this.minVersion = minVersion;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        Api.register(this);
        WebSyncRelay.install(server, store);
    }

    public static StubServer start(int port) { return start(port, null); }

    public static StubServer start(int port, String minVersion) {
        try {
            StubServer s = new StubServer(port, minVersion);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Test setup only: the member is past the applicant stage, as if voted in before the test. */
    public void voteIn(String profileId) {
        synchronized (store) {
            store.member(profileId).group = Store.Group.STANDARD;
        }
    }

    public void stop() {
        server.stop(0);
        ((ExecutorService) server.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port, args.length > 1 ? args[1] : null);
        System.out.println("Stub server listening on http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port);
    }

    void on(String path, boolean auth, Handler h) { routes.put(path.toLowerCase(Locale.ROOT), new Route(auth, h)); }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        Object out;
        boolean msDates = false;
        try {
            Req r = new Req(ex);
            String key = r.path.startsWith("/pictures/") ? "/pictures" : r.path.toLowerCase(Locale.ROOT);
            synchronized (store) {
                Route route = routes.get(key);
                if (route == null) throw new Http(404, "No endpoint " + r.path);
                r.me = store.byToken(r.token);
                if (route.auth && r.me == null) throw new Http(401, "Unauthorized");
                if (r.me != null) r.me.lastSeen = Store.now();
                out = route.handler.handle(r);
            }
            msDates = r.msDates;
        } catch (Http e) {
            code = e.code;
            out = e.body;
        } catch (IllegalArgumentException | DateTimeException e) {
            code = 400;
            out = fail("Bad request: " + e.getMessage());
        } catch (Exception e) {
            code = 500;
            out = fail(e.toString());
        }
        byte[] body;
        if (out instanceof Raw raw) {
            body = raw.body;
            ex.getResponseHeaders().set("Content-Type", raw.type);
        } else {
            body = json(out, msDates).getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** One request: its multipart parts, query, token and caller. */
    static final class Req {
        final String path;
        final Map<String, String> query, parts = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String token;
        Store.Member me;
        boolean msDates;

        Req(HttpExchange ex) throws IOException {
            URI u = ex.getRequestURI();
            path = u.getPath();
            query = form(u.getRawQuery());
            String a = ex.getRequestHeaders().getFirst("Authorization");
            token = a != null && a.regionMatches(true, 0, "OAuth", 0, 5) ? a.substring(5).trim() : query.get("oauth_token");
            if (token != null && token.isEmpty()) token = null;
            multipart(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes());
        }

        private void multipart(String type, byte[] b) {
            int at = type == null ? -1 : type.indexOf("boundary=");
            if (at < 0) return;
            byte[] delim = ("--" + type.substring(at + 9).split(";")[0].trim().replace("\"", "")).getBytes(ISO_8859_1);
            for (int pos = indexOf(b, delim, 0), next; pos >= 0; pos = next) {
                int start = pos + delim.length + 2;
                next = indexOf(b, delim, start);
                int head = indexOf(b, "\r\n\r\n".getBytes(ISO_8859_1), start);
                if (next < 0 || head < 0 || head > next) return;
                String headers = new String(b, start, head - start, UTF_8);
                byte[] content = Arrays.copyOfRange(b, head + 4, Math.max(head + 4, next - 2));
                String name = attr(headers, "name"), file = attr(headers, "filename");
                if (name == null) continue;
                if (file != null) files.put(name, content);
                else parts.put(name, new String(content, UTF_8));
            }
        }

        private static String attr(String headers, String key) {
            Matcher m = Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] b, byte[] p, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= b.length - p.length; i++) {
                for (int j = 0; j < p.length; j++) if (b[i + j] != p[j]) continue outer;
                return i;
            }
            return -1;
        }

        String s(String n) { return parts.get(n); }
        String html(String n) { return unhtml(s(n)); }

        String need(String n) {
            String v = s(n);
            if (v == null || v.isBlank()) throw new Http(400, "Missing part " + n);
            return v.trim();
        }

        Integer in(String n) {
            String v = s(n);
            return v == null || v.isBlank() || v.trim().equals("null") ? null : (int) Double.parseDouble(v.trim());
        }

        int i(String n, int dflt) { Integer v = in(n); return v == null ? dflt : v; }
        double d(String n) { String v = s(n); return v == null || v.isBlank() ? 0 : Double.parseDouble(v.trim()); }
        Boolean b(String n) { String v = s(n); return v == null || v.isBlank() || v.trim().equals("null") ? null : Boolean.valueOf(v.trim()); }
        boolean is(String n) { return Boolean.TRUE.equals(b(n)); }

        /** The app's dateString part as epoch ms, or null when it sent "". */
        Long date(String n) {
            String v = s(n);
            return v == null || v.isBlank() ? null : LocalDateTime.parse(v.trim(), DATE_STRING).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        }
    }

    static Map<String, String> form(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) m.put(URLDecoder.decode(kv.substring(0, eq), UTF_8), URLDecoder.decode(kv.substring(eq + 1), UTF_8));
        }
        return m;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(String message) { return map("success", true, "message", message); }
    static Map<String, Object> fail(String message) { return map("success", false, "message", message, "Message", message, "error", message); }

    /** Tab-separated rows of a data file on the class path ('#' lines are comments). */
    static List<String[]> rows(String resource) {
        List<String[]> rows = new ArrayList<>();
        try (InputStream in = StubServer.class.getResourceAsStream(resource)) {
            if (in == null) throw new IllegalStateException("Data file " + resource + " is not on the class path");
            for (String line : new String(in.readAllBytes(), UTF_8).split("\r?\n"))
                if (!line.isBlank() && !line.startsWith("#")) rows.add(line.split("\t"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return rows;
    }

    // ---- tiny JSON writer / reader ----

    /** msDates: "/Date(ms)/" (only /Account/VerifyOAuthToken reads that); otherwise the T format. Null map values are left out, as Gson does. */
    static String json(Object o, boolean msDates) {
        StringBuilder sb = new StringBuilder();
        write(sb, o, msDates);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object o, boolean ms) {
        if (o == null) sb.append("null");
        else if (o instanceof String s) quote(sb, s);
        else if (o instanceof Date d) quote(sb, ms ? "/Date(" + d.getTime() + ")/" : T_DATE.format(d.toInstant()));
        else if (o instanceof Double d) sb.append(d.isNaN() || d.isInfinite() ? "0" : d.toString());
        else if (o instanceof Number || o instanceof Boolean) sb.append(o);
        else if (o instanceof Map<?, ?> m) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : m.entrySet()) {
                if (e.getValue() == null) continue;
                sb.append(sep);
                quote(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue(), ms);
                sep = ",";
            }
            sb.append('}');
        } else if (o instanceof Iterable<?> l) {
            sb.append('[');
            String sep = "";
            for (Object x : l) {
                sb.append(sep);
                write(sb, x, ms);
                sep = ",";
            }
            sb.append(']');
        } else quote(sb, o.toString());
    }

    private static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        sb.append('"');
    }

    /** Parses a JSON object carried in a text part (edits, request, jsonInfo, data). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> obj(String text) {
        try {
            int[] p = {0};
            Object v = value(text, p);
            if (v instanceof Map) return (Map<String, Object>) v;
        } catch (RuntimeException e) {
            // reported below
        }
        throw new Http(400, "Malformed JSON object");
    }

    private static Object value(String s, int[] p) {
        ws(s, p);
        char c = s.charAt(p[0]);
        if (c == '{') {
            Map<String, Object> m = new LinkedHashMap<>();
            p[0]++;
            ws(s, p);
            if (s.charAt(p[0]) == '}') { p[0]++; return m; }
            do {
                String k = (String) value(s, p);
                ws(s, p);
                if (s.charAt(p[0]++) != ':') throw new IllegalArgumentException("':' expected");
                m.put(k, value(s, p));
                ws(s, p);
            } while (s.charAt(p[0]++) == ',');
            return m;
        }
        if (c == '[') {
            List<Object> l = new ArrayList<>();
            p[0]++;
            ws(s, p);
            if (s.charAt(p[0]) == ']') { p[0]++; return l; }
            do {
                l.add(value(s, p));
                ws(s, p);
            } while (s.charAt(p[0]++) == ',');
            return l;
        }
        if (c == '"') {
            StringBuilder b = new StringBuilder();
            p[0]++;
            for (char ch; (ch = s.charAt(p[0]++)) != '"'; ) {
                if (ch != '\\') { b.append(ch); continue; }
                ch = s.charAt(p[0]++);
                switch (ch) {
                    case 'n' -> b.append('\n');
                    case 't' -> b.append('\t');
                    case 'r' -> b.append('\r');
                    case 'b' -> b.append('\b');
                    case 'f' -> b.append('\f');
                    case 'u' -> { b.append((char) Integer.parseInt(s.substring(p[0], p[0] + 4), 16)); p[0] += 4; }
                    default -> b.append(ch);
                }
            }
            return b.toString();
        }
        int start = p[0];
        while (p[0] < s.length() && ",:]} \t\r\n".indexOf(s.charAt(p[0])) < 0) p[0]++;
        String w = s.substring(start, p[0]);
        return switch (w) {
            case "true" -> Boolean.TRUE;
            case "false" -> Boolean.FALSE;
            case "null" -> null;
            default -> Double.parseDouble(w);
        };
    }

    private static void ws(String s, int[] p) { while (Character.isWhitespace(s.charAt(p[0]))) p[0]++; }

    static String str(Map<String, Object> m, String k) { Object v = m.get(k); return v == null ? null : v.toString().trim(); }
    static Integer num(Map<String, Object> m, String k) { return m.get(k) instanceof Number n ? n.intValue() : null; }
    static Boolean bool(Map<String, Object> m, String k) { return m.get(k) instanceof Boolean b ? b : null; }

    // ---- HTML text (the app HTML-encodes some parts with TextUtils.htmlEncode) ----

    private static final Pattern ENTITY = Pattern.compile("&(#[0-9]+|#[xX][0-9a-fA-F]+|lt|gt|amp|quot|apos);");

    static String unhtml(String s) {
        if (s == null || s.indexOf('&') < 0) return s;
        Matcher m = ENTITY.matcher(s);
        StringBuilder b = new StringBuilder();
        while (m.find()) {
            String e = m.group(1);
            String r = switch (e) {
                case "lt" -> "<";
                case "gt" -> ">";
                case "amp" -> "&";
                case "quot" -> "\"";
                case "apos" -> "'";
                default -> new String(Character.toChars(e.charAt(1) == 'x' || e.charAt(1) == 'X'
                        ? Integer.parseInt(e.substring(2), 16) : Integer.parseInt(e.substring(1))));
            };
            m.appendReplacement(b, Matcher.quoteReplacement(r));
        }
        m.appendTail(b);
        return b.toString();
    }

    /** Plain text as HTML (the app renders Description and the /Views pages as HTML). */
    static String html(String s) {
        return s == null ? null : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "&#39;").replace("\n", "<br>");
    }

    static Raw page(String title, String body) {
        return new Raw("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + html(title) + "</title></head><body><h2>" + html(title) + "</h2>" + body
                + "</body></html>").getBytes(UTF_8));
    }
}
