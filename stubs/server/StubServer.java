// Stand-in for the app's backend server, which can't be reached here: a small HTTP server on 127.0.0.1 that keeps
// its data in memory, seeded from the plain data files in stubs/server/data/, and does each endpoint's work on it.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalrorel.cultivatecommon.common.utils.XXTEA;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {
    /** One endpoint: answers a request with an envelope made by ok(..) or fail(..). */
    public interface Api {
        JSONObject handle(Req req) throws Exception;
    }

    /** A web page that the app's WebView opens: answers with HTML. */
    public interface Page {
        String handle(Req req) throws Exception;
    }

    private static StubServer instance;
    public final Map<String, JSONArray> tables = new ConcurrentHashMap<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Api> apis = new HashMap<>();
    private final Map<String, Boolean> encrypted = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    private final String key;
    public final String base;
    private HttpServer http;
    private final AtomicInteger busy = new AtomicInteger();

    /** Starts the server once per process, on the port of the app's properties file, and returns it. */
    public static synchronized StubServer start() throws IOException {
        if (instance == null) {
            Properties p = new Properties();
            try (InputStream in = new FileInputStream(System.getProperty("stub.config", "src/main/assets/config.properties"))) {
                p.load(in);
            }
            instance = new StubServer(p.getProperty("basic_url"), p.getProperty("en_key_test"));
            instance.reset();
            instance.listen();
        }
        return instance;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start();
        log("listening on " + s.base);
    }

    private StubServer(String base, String key) {
        this.base = base;
        this.key = key;
    }

    /** Drops all data and loads the seed files again; an endpoint a test replaced gets its own again. */
    public synchronized void reset() throws IOException {
        tables.clear();
        files.clear();
        Modules.register(this);
        File[] seeds = new File("stubs/server/data").listFiles((d, n) -> n.endsWith(".json"));
        if (seeds == null) {
            throw new IOException("stubs/server/data not found");
        }
        for (File f : seeds) {
            JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            for (String t : seed.keySet()) {
                table(t).addAll(seed.getJSONArray(t));
            }
        }
    }

    private void listen() throws IOException {
        URI uri = URI.create(base);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    /** Registers an endpoint by its path (e.g. "api/User/UserManage/Login"), matched without regard to case. */
    public void on(String path, Api api) {
        apis.put(path.toLowerCase(), api);
    }

    /** An endpoint of HttpClient.getRequestToArray: "data" and the answer are XXTEA-encrypted. */
    public void onEncrypted(String path, Api api) {
        on(path, api);
        encrypted.put(path.toLowerCase(), true);
    }

    public void onPage(String path, Page page) {
        pages.put(path.toLowerCase(), page);
    }

    public JSONArray table(String name) {
        return tables.computeIfAbsent(name, n -> new JSONArray());
    }

    /** The rows of a table whose field (any case) equals the value as text. */
    public List<JSONObject> find(String table, String field, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : table(table)) {
            JSONObject row = (JSONObject) o;
            if (value != null && String.valueOf(value).equals(str(row, field))) {
                out.add(row);
            }
        }
        return out;
    }

    public JSONObject first(String table, String field, Object value) {
        List<JSONObject> rows = find(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Next integer id of a table's field. */
    public int nextId(String table, String field) {
        int max = 0;
        for (Object o : table(table)) {
            max = Math.max(max, toInt(str((JSONObject) o, field), 0));
        }
        return max + 1;
    }

    /** A field of a JSON object without regard to the key's case, as text (null if absent). */
    public static String str(JSONObject o, String field) {
        if (o == null) {
            return null;
        }
        for (Map.Entry<String, Object> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(field)) {
                return e.getValue() == null ? null : String.valueOf(e.getValue());
            }
        }
        return null;
    }

    /** The time now as the data writes it. */
    public static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date());
    }

    public static int toInt(String s, int fallback) {
        try {
            return s == null ? fallback : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static JSONObject ok(Object resultJson) {
        return envelope(true, "操作成功", resultJson);
    }

    public static JSONObject ok(Object resultJson, String message) {
        return envelope(true, message, resultJson);
    }

    public static JSONObject fail(String message) {
        return envelope(false, message, "");
    }

    public static JSONObject envelope(boolean code, String message, Object resultJson) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("Message", message);
        o.put("ResultJson", resultJson);
        return o;
    }

    /** {"total": n, "rows": [...]} of one page; the page fields are read from the request when it has them. */
    public static JSONObject rows(List<?> all, Req req) {
        int size = req.i("PageSize", 0);
        int index = Math.max(req.i("PageIndex", 1), 1);
        List<?> page = all;
        if (size > 0) {
            int from = Math.min((index - 1) * size, all.size());
            page = all.subList(from, Math.min(from + size, all.size()));
        }
        JSONObject o = new JSONObject(true);
        o.put("total", all.size());
        o.put("rows", new JSONArray(new ArrayList<Object>(page)));
        return o;
    }

    /** The page of rows as the HttpClient screens read it: ResultJson {total, data}. */
    public static JSONObject dataRows(List<?> all, Req req) {
        JSONObject paged = rows(all, req);
        return ok(new JSONObject(true).fluentPut("total", paged.get("total")).fluentPut("data", paged.get("rows")));
    }

    /** A served file's URL: files the data names are answered with small placeholders by their extension. */
    public String fileUrl(String name) {
        return base + "files/" + name;
    }

    public static void log(String msg) {
        System.out.println("[stub-server] " + msg);
    }

    /** Whether a request is being answered (the tests wait for the answers of a test's screens). */
    public boolean busy() {
        return busy.get() > 0;
    }

    private void serve(HttpExchange ex) throws IOException {
        busy.incrementAndGet();
        try {
            answer(ex);
        } finally {
            busy.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("files/")) {
                serveFile(ex, path.substring("files/".length()));
                return;
            }
            Req req = new Req(this, path, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"),
                    readAll(ex.getRequestBody()));
            String k = path.toLowerCase();
            if (pages.containsKey(k)) {
                String html;
                synchronized (this) {
                    html = pages.get(k).handle(req);
                }
                log("page " + path + " " + req.form);
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Api api = apis.get(k);
            if (api == null) {
                for (Map.Entry<String, Api> e : apis.entrySet()) {
                    if (k.startsWith(e.getKey() + "/")) {
                        api = e.getValue();
                        k = e.getKey();
                    }
                }
            }
            if (api == null) {
                log("404 " + path);
                send(ex, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
                return;
            }
            boolean enc = encrypted.containsKey(k);
            if (enc) {
                req.decrypt(key);
            }
            JSONObject answer;
            synchronized (this) {
                answer = api.handle(req);
            }
            String body = JSON.toJSONString(answer);
            log(path + " " + req.data + " -> " + (body.length() > 300 ? body.substring(0, 300) + "..." : body));
            if (enc) {
                body = "\"" + XXTEA.Encrypt(body, key) + "\"";
            }
            send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            log("500 " + e);
            e.printStackTrace(System.out);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] body = files.get(name);
        String type = "application/octet-stream";
        String lower = name.toLowerCase();
        JSONObject media = first("media", "name", name);
        if (media != null) {
            ex.getResponseHeaders().add("X-Duration", str(media, "duration"));
        }
        if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            type = "image/png";
            body = body != null ? body : Placeholder.png(name);
        } else if (lower.endsWith(".html") || lower.endsWith(".htm") || lower.endsWith(".pdf") || lower.endsWith(".doc")) {
            type = "text/html; charset=utf-8";
            body = body != null ? body : ("<html><body><h3>" + name + "</h3></body></html>").getBytes(StandardCharsets.UTF_8);
        } else if (lower.endsWith(".mp4") || lower.endsWith(".m3u8") || lower.endsWith(".flv")) {
            type = "video/mp4";
            body = body != null ? body : new byte[1024];
        } else if (body == null) {
            body = name.getBytes(StandardCharsets.UTF_8);
        }
        send(ex, 200, type, "HEAD".equals(ex.getRequestMethod()) ? null : body);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null) {
            return m;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                try {
                    m.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return m;
    }
}
