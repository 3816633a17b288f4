/*
 * Stand-in for the app's content server, which cannot be had. JDK only (com.sun.net.httpserver).
 * Listens on 127.0.0.1, keeps what the app writes in memory and answers reads from that store,
 * seeded from a JSON file:
 *   {
 *     "data":   { "/path": <JSON value answered by a read of that path>, ... },
 *     "writes": { "/path": { "to": "/collection/path", "op": "add" | "remove" | "set",
 *                            "key": "id" | ["f1", "f2"]   (optional; matching fields of remove/set, default: all / "id"),
 *                            "at": "end"                   (optional; add appends instead of putting the item first),
 *                            "reply": <JSON answered>      (optional; default the stored item; "{id}" in it
 *                                                           stands for the stored item's id) }, ... },
 *     "ignore": [ "access_token", ... ]   (optional; parameters never stored nor used to filter)
 *   }
 * A key may carry a query ("/api.php?a=list"): it then answers only requests with those parameters.
 * Reads of an array filter the items by the parameters that name a field of the items (compared as text)
 * and slice by "count" with "offset" or "page" (1-based). A string value is answered as plain text or HTML.
 * Start: java stubserver.StubServer <seed.json> [port]  (or -Dstubserver.port=N; 0 = a free port);
 * in-process: StubServer.start(seedPathOrJsonText, port), then port() / address().
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public final class StubServer {
    private final Map<String, Object> data;
    private final Map<String, Object> writes;
    private final Set<String> ignore = new HashSet<>();
    private final HttpServer http;

    @SuppressWarnings("unchecked")
    private StubServer(Map<String, Object> seed, int port) throws IOException {
        Object d = seed.get("data"), w = seed.get("writes"), ig = seed.get("ignore");
        data = d instanceof Map ? (Map<String, Object>) d : new LinkedHashMap<>();
        writes = w instanceof Map ? (Map<String, Object>) w : new LinkedHashMap<>();
        if (ig instanceof List) for (Object o : (List<Object>) ig) ignore.add(String.valueOf(o));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts a server; seed is a path to a JSON file or the JSON text itself (null: empty store); port 0 = a free port. */
    @SuppressWarnings("unchecked")
    public static StubServer start(String seed, int port) throws IOException {
        String text = seed == null ? "{}" : seed.trim().startsWith("{") ? seed
                : new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8);
        StubServer s = new StubServer((Map<String, Object>) Json.parse(text), port);
        System.setProperty("stubserver.address", s.address());
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:port"; also set as system property stubserver.address by start(). */
    public String address() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** What the store holds at a path (a data key), as parsed JSON: for tests. */
    public synchronized Object data(String path) {
        return data.get(path);
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java stubserver.StubServer <seed.json> [port]");
            System.exit(2);
        }
        int port = Integer.parseInt(args.length > 1 ? args[1] : System.getProperty("stubserver.port", "0"));
        StubServer s = start(args[0], port);
        System.out.println("StubServer listening on " + s.address());
        try {
            Thread.currentThread().join(); // keeps the JVM alive: the server's threads are daemons
        } catch (InterruptedException ignored) {
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, Object> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            if (body.length > 0) parseBody(ex.getRequestHeaders().getFirst("Content-Type"), body, params);
            params.keySet().removeAll(ignore);
            String path = ex.getRequestURI().getPath();
            Object reply;
            synchronized (this) {
                String key = match(writes, path, params);
                if (key != null) {
                    reply = write(asMap(writes.get(key)), params);
                } else if ((key = match(data, path, params)) != null) {
                    reply = read(data.get(key), params);
                } else {
                    Map<String, Object> err = new LinkedHashMap<>();
                    err.put("error", "not found");
                    err.put("path", path);
                    send(ex, 404, err);
                    return;
                }
            }
            send(ex, 200, reply);
        } catch (RuntimeException e) {
            Map<String, Object> err = new LinkedHashMap<>();
            err.put("error", String.valueOf(e));
            send(ex, 400, err);
        }
    }

    private static void send(HttpExchange ex, int code, Object reply) throws IOException {
        String type = "application/json; charset=utf-8", text;
        if (reply instanceof String) {
            text = (String) reply;
            type = text.trim().startsWith("<") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
        } else {
            text = Json.write(reply);
        }
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The most specific key of the table for the path; the key's own query parameters are taken out of params. */
    private static String match(Map<String, Object> table, String path, Map<String, Object> params) {
        String best = null;
        Map<String, Object> bestQuery = null;
        for (String key : table.keySet()) {
            int q = key.indexOf('?');
            if (!(q < 0 ? key : key.substring(0, q)).equals(path)) continue;
            Map<String, Object> query = new LinkedHashMap<>();
            if (q >= 0) parseForm(key.substring(q + 1), query);
            boolean ok = true;
            for (Map.Entry<String, Object> e : query.entrySet())
                ok &= params.containsKey(e.getKey()) && Json.text(params.get(e.getKey())).equals(Json.text(e.getValue()));
            if (ok && (bestQuery == null || query.size() > bestQuery.size())) {
                best = key;
                bestQuery = query;
            }
        }
        if (best != null) params.keySet().removeAll(bestQuery.keySet());
        return best;
    }

    private static Object read(Object value, Map<String, Object> params) {
        if (!(value instanceof List)) return value;
        Map<String, Object> filter = new LinkedHashMap<>(params);
        filter.keySet().removeAll(List.of("count", "offset", "page"));
        List<Object> items = select((List<?>) value, filter, true);
        int count = intParam(params, "count", -1);
        int offset = intParam(params, "offset", -1);
        if (offset < 0) offset = count > 0 ? (Math.max(intParam(params, "page", 1), 1) - 1) * count : 0;
        int from = Math.min(offset, items.size());
        int to = count < 0 ? items.size() : Math.min(items.size(), from + count);
        return new ArrayList<>(items.subList(from, to));
    }

    private static int intParam(Map<String, Object> params, String name, int dflt) {
        try {
            return params.containsKey(name) ? Integer.parseInt(Json.text(params.get(name)).trim()) : dflt;
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** Items whose fields equal the parameters that name a field of the items (none such: all if allWhenNone). */
    private static List<Object> select(List<?> items, Map<String, Object> params, boolean allWhenNone) {
        Map<String, Object> applied = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : params.entrySet())
            for (Object item : items)
                if (item instanceof Map && ((Map<?, ?>) item).containsKey(e.getKey())) applied.put(e.getKey(), e.getValue());
        List<Object> out = new ArrayList<>();
        if (applied.isEmpty() && !allWhenNone) return out;
        for (Object item : items) {
            boolean ok = true;
            for (Map.Entry<String, Object> e : applied.entrySet())
                ok &= item instanceof Map && ((Map<?, ?>) item).containsKey(e.getKey())
                        && Json.text(((Map<?, ?>) item).get(e.getKey())).equals(Json.text(e.getValue()));
            if (ok) out.add(item);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private Object write(Map<String, Object> spec, Map<String, Object> params) {
        String to = String.valueOf(spec.get("to"));
        if (!(data.get(to) instanceof List)) data.put(to, new ArrayList<>());
        List<Object> coll = (List<Object>) data.get(to);
        String op = String.valueOf(spec.getOrDefault("op", "add"));
        List<String> keys = new ArrayList<>();
        Object k = spec.get("key");
        if (k instanceof List) for (Object o : (List<?>) k) keys.add(String.valueOf(o));
        else if (k != null) keys.add(String.valueOf(k));
        Map<String, Object> keyParams = new LinkedHashMap<>(params);
        if (!keys.isEmpty() || op.equals("set")) keyParams.keySet().retainAll(keys.isEmpty() ? List.of("id") : keys);
        Object result;
        if (op.equals("remove")) {
            List<Object> gone = select(coll, keyParams, false);
            coll.removeAll(gone);
            result = gone;
        } else {
            List<Object> found = op.equals("set") && !keyParams.isEmpty() ? select(coll, keyParams, false) : List.of();
            Map<String, Object> item;
            if (!found.isEmpty()) {
                item = (Map<String, Object>) found.get(0);
                item.putAll(params);
            } else { // add, or set of an item that isn't there yet
                item = new LinkedHashMap<>();
                if (!params.containsKey("id")) item.put("id", freshId(coll));
                item.putAll(params);
                if ("end".equals(spec.get("at"))) coll.add(item);
                else coll.add(0, item);
            }
            result = item;
        }
        if (!spec.containsKey("reply")) return result;
        // "{id}" in the reply stands for the stored item's id.
        Object id = result instanceof Map ? ((Map<?, ?>) result).get("id") : null;
        return id == null ? spec.get("reply") : Json.parse(Json.write(spec.get("reply")).replace("{id}", Json.text(id)));
    }

    private static Object freshId(List<Object> coll) {
        long max = 0;
        boolean numbers = false;
        for (Object item : coll) {
            Object id = item instanceof Map ? ((Map<?, ?>) item).get("id") : null;
            try {
                max = Math.max(max, Long.parseLong(Json.text(id)));
                numbers |= id instanceof Number;
            } catch (NumberFormatException ignored) { }
        }
        return numbers ? (Object) (max + 1) : String.valueOf(max + 1);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : Collections.emptyMap();
    }

    private static void parseForm(String raw, Map<String, Object> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void parseBody(String type, byte[] body, Map<String, Object> into) {
        String t = type == null ? "" : type.toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8);
        if (t.startsWith("multipart/")) {
            int b = t.indexOf("boundary=");
            String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
            String raw = new String(body, StandardCharsets.ISO_8859_1); // byte for byte, decoded per field below
            for (String part : raw.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int end = part.indexOf("\r\n\r\n");
                if (end < 0) continue;
                String head = part.substring(0, end);
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)name=\"([^\"]*)\"").matcher(head);
                if (!m.find() || head.toLowerCase().contains("filename=")) continue; // only simple text fields
                String value = part.substring(end + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                into.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else if (t.contains("json") || (!t.contains("x-www-form-urlencoded") && text.trim().startsWith("{"))) {
            into.putAll(asMap(Json.parse(text)));
        } else {
            parseForm(text.trim(), into);
        }
    }
}
