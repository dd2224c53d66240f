/*
 * Reads an HTTP/1.1 request from a stream into method, path, query, lower-cased headers and a
 * body, and writes a response with a fixed set of headers followed by the body.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/** Minimal HTTP/1.1 request reading and response writing for the stand-in server. */
final class Http {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Http() {
    }

    static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static final class Request {
        String method;
        String path;
        String query = "";
        String version;
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];

        static Request read(InputStream in) throws IOException {
            String line = readLine(in);
            while (line != null && line.isEmpty()) line = readLine(in);
            if (line == null) return null;
            String[] parts = line.split(" ");
            if (parts.length < 3) throw new IOException("bad request line: " + line);
            Request r = new Request();
            r.method = parts[0];
            String target = parts[1];
            int q = target.indexOf('?');
            r.path = q < 0 ? target : target.substring(0, q);
            r.query = q < 0 ? "" : target.substring(q + 1);
            r.version = parts[2];
            String h;
            while ((h = readLine(in)) != null && !h.isEmpty()) {
                int c = h.indexOf(':');
                // A repeated header replaces its earlier value, where HTTP allows the values to be
                // combined. Lines with no colon, or that start with one, are dropped.
                if (c > 0) r.headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
            }
            String te = r.header("transfer-encoding");
            if (te != null && te.toLowerCase(Locale.ROOT).contains("chunked")) {
                r.body = readChunked(in);
            } else {
                String cl = r.header("content-length");
                if (cl != null) r.body = in.readNBytes(Integer.parseInt(cl.trim()));
            }
            return r;
        }

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        boolean keepAlive() {
            String c = header("connection");
            if (c != null) return !c.equalsIgnoreCase("close");
            return "HTTP/1.1".equals(version);
        }

        boolean isWebSocketUpgrade() {
            String u = header("upgrade");
            return u != null && u.equalsIgnoreCase("websocket");
        }

        String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** Path segments after the given prefix, URL-decoded. */
        String[] segments(String prefix) {
            String rest = path.substring(prefix.length());
            if (rest.startsWith("/")) rest = rest.substring(1);
            if (rest.isEmpty()) return new String[0];
            String[] raw = rest.split("/", -1);
            for (int i = 0; i < raw.length; i++) raw[i] = decode(raw[i]);
            return raw;
        }

        Map<String, String> queryParams() {
            return parseForm(query);
        }

        /** Form fields of a urlencoded body, or of a JSON object body. */
        Map<String, String> form() {
            String ct = header("content-type");
            String text = bodyText();
            if (ct != null && ct.contains("json") || text.trim().startsWith("{")) {
                Map<String, String> m = new LinkedHashMap<>();
                com.google.gson.JsonObject o = GSON.fromJson(text, com.google.gson.JsonObject.class);
                if (o != null) o.entrySet().forEach(e -> m.put(e.getKey(),
                        e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
                return m;
            }
            return parseForm(text);
        }

        String bearer() {
            String a = header("authorization");
            if (a == null) return null;
            return a.regionMatches(true, 0, "Bearer ", 0, 7) ? a.substring(7).trim() : null;
        }
    }

    static final class Response {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Response json(Object value) {
            return new Response(200, "application/json; charset=utf-8",
                    GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
        }

        static Response text(int status, String text) {
            return new Response(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Response html(String html) {
            return new Response(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        void write(OutputStream out, boolean keepAlive) throws IOException {
            StringBuilder sb = new StringBuilder();
            sb.append("HTTP/1.1 ").append(status).append(' ').append(reason(status)).append("\r\n");
            sb.append("Date: ").append(httpDate(new Date())).append("\r\n");
            sb.append("Content-Type: ").append(contentType).append("\r\n");
            sb.append("Content-Length: ").append(body.length).append("\r\n");
            sb.append("Cache-Control: no-store\r\n");
            for (Map.Entry<String, String> e : headers.entrySet())
                sb.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
            sb.append("Connection: ").append(keepAlive ? "keep-alive" : "close").append("\r\n\r\n");
            out.write(sb.toString().getBytes(StandardCharsets.ISO_8859_1));
            out.write(body);
            out.flush();
        }
    }

    static String httpDate(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(d);
    }

    /**
     * Statuses not listed get the phrase "Status", or "Server Error" from 500 up, instead of their
     * standard reason phrases.
     */
    static String reason(int status) {
        switch (status) {
            case 101: return "Switching Protocols";
            case 200: return "OK";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            default: return status >= 500 ? "Server Error" : "Status";
        }
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int e = pair.indexOf('=');
            m.put(decode(e < 0 ? pair : pair.substring(0, e)), e < 0 ? "" : decode(pair.substring(e + 1)));
        }
        return m;
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') break;
            if (c != '\r') b.write(c);
        }
        if (c == -1 && b.size() == 0) return null;
        return b.toString(StandardCharsets.UTF_8);
    }

    private static byte[] readChunked(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        while (true) {
            String size = readLine(in);
            if (size == null) break;
            int semi = size.indexOf(';');
            int n = Integer.parseInt((semi < 0 ? size : size.substring(0, semi)).trim(), 16);
            if (n == 0) {
                String t;
                // Trailer fields after the last chunk are read and discarded and are never added
                // to the headers.
                while ((t = readLine(in)) != null && !t.isEmpty()) { /* trailers */ }
                break;
            }
            b.write(in.readNBytes(n));
            readLine(in);
        }
        return b.toByteArray();
    }
}
