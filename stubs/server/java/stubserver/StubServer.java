/*
 * Stand-in for the app's content server, which cannot be had. JDK only (com.sun.net.httpserver).
 * Listens on 127.0.0.1, keeps what the app writes in memory and answers reads from that store,
 * seeded from a JSON file:
 *   {
 *     "data":   { "/path": <JSON value answered by a read of that path>, ... },
 *     "writes": { "/path": { "to": "/collection/path", "op": "add" | "remove" | "set",
 *                            "key": "id" | ["f1", "f2"] | {"param": "field"}
 *                                                          (optional; matching fields of remove/set, default: all / "id";
 *                                                           a "member.name" param is that field of the writing member,
 *                                                           empty for a guest),
 *                            "list": ","                   (optional; a key parameter's value is a list of values
 *                                                           joined by this separator: an item matching any matches),
 *                            "in": "result.data"           (optional; the list is the one nested at these fields of the
 *                                                           object at "to", made when missing),
 *                            "id": "message_id"            (optional; the field of the item's id, default "id"),
 *                            "fields": {"field": <template>, ...}
 *                                                          (optional; set on each item that the write makes or sets),
 *                            "join": {"name": {"from": "/collection/path", "in": "result", "find": {"param": "field"}}}
 *                                                          (optional; the item of that list (nested at in) whose field
 *                                                           equals the parameter is "{name.field}" to the templates of
 *                                                           "fields"),
 *                            "at": "end"                   (optional; add appends instead of putting the item first),
 *                            "under": {"param": "field"}   (optional; when the parameter is the id of an item of the
 *                                                           list, the write works on that item's list in field instead,
 *                                                           made when missing: a reply into its comment's replies),
 *                            "reply": <template>           (optional; default the stored item),
 *                            "guest": <template>           (optional; the answer, with nothing stored, to a write that
 *                                                           carries no known member) }
 *                         (or a list of these: done in turn, answered by the last), ... },
 *     "reads":  { "/path": { "from": "/collection/path"     (optional; default the path itself; "{param}" in it
 *                                                           stands for a parameter of the read; a list of paths:
 *                                                           the items of all their lists),
 *                            "where": {"field": <template>} (optional; only the items whose fields equal these;
 *                                                           a parameter that a where or count names filters no more),
 *                            "in": "result.data"           (optional; the list nested at these fields is read, and
 *                                                           answered in its object; a list at the path is answered
 *                                                           nested at these fields of a new object),
 *                            "find": {"param": "field"}    (optional; answers the one item whose field equals the
 *                                                           parameter (a "member.name" param: that field of the
 *                                                           reading member); none: not found),
 *                            "field": "child_data"         (optional; with find, answers that field of the item found,
 *                                                           a list read as the path's list is; none: an empty list),
 *                            "after": {"param": "field"}   (optional; only the items whose field is greater,
 *                                                           as numbers where both are, than the parameter),
 *                            "before": {"param": "field"}  (optional; likewise only the items whose field is smaller),
 *                            "last": "user_id"             (optional; of the items with one value of that field, only the
 *                                                           last in the list, the latest answered first: a conversation),
 *                            "fields": {"field": <template>} (optional; set on each item of a list answered, filled
 *                                                           from the item),
 *                            "out": "result"               (optional; with in, the list answered is at these fields of
 *                                                           the object instead),
 *                            "first": {"child_data": 1}    (optional; each item of a list answered has its list in that
 *                                                           field cut to its first n items, after the counts: the rest
 *                                                           is another read's, a comment's more replies),
 *                            "count": {"a.b": {"from": "/collection/path", "in": "result", "where": {"field": <template>},
 *                                              "match": {"field": "field"}, "only": true}}
 *                                                          (optional; field a.b of the object answered, or of each item
 *                                                           of a list answered, is the number, as text, of the items of
 *                                                           that list whose fields equal the where values, filled from
 *                                                           the parameters of the read, and whose match fields (the
 *                                                           values) equal those fields of the object or item (the keys;
 *                                                           one without them gets no count); "only": a list keeps only
 *                                                           the items that count more than 0; no from: the list at in
 *                                                           of the object or item itself) }, ... },
 *     "ignore": [ "access_token", ... ]   (optional; parameters never stored nor used to filter, unless the
 *                                          query of the key that answers names them)
 *   }
 * A key may carry a query ("/api.php?a=list"): it then answers only requests with those parameters; a query
 * value "*" matches any value, and that parameter stays one of the request's (stored, filtering, in templates).
 * A read rule answers before the data at the same path (the key with more query parameters wins).
 * Reads of an array filter the items by the parameters that name a field of the items (compared as text)
 * and slice by "count" with "offset" or "page" (1-based). A string value is answered as plain text or HTML.
 * A field written "a.b" names field b of the object in field a.
 * Templates ("to", "fields", "reply" and a read's "from" and "where"s): any JSON, in whose strings "{name}"
 * stands for the field name of the stored item (a parameter of the write or read; "{id}" its id),
 * "{member.name}" for the field of the member that wrote or reads it and "{now}" for the time in seconds;
 * "{name?yes:no}" for yes when that field is there and not empty, else no; a string that is only "{name}" of
 * an object or array takes that value. The member is
 * the entry of the data at "/member/login" (as the sign-in reads it) whose access_token the request carries, as
 * parameter access_token or as header Workcall-Token.
 * A file sent in a multipart write is the parameter {"file": <file name>, "width": w, "height": h}, with the
 * size when the JDK reads the file as a picture.
 * Start: java stubserver.StubServer <seed.json> [port]  (or -Dstubserver.port=N; 0 = a free port);
 * in-process: StubServer.start(seedPathOrJsonText, port), then port() / address().
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    private final Map<String, Object> data;
    private final Map<String, Object> writes;
    private final Map<String, Object> reads;
    private final Set<String> ignore = new HashSet<>();
    private final HttpServer http;

    @SuppressWarnings("unchecked")
    private StubServer(Map<String, Object> seed, int port) throws IOException {
        Object d = seed.get("data"), ig = seed.get("ignore");
        data = d instanceof Map ? (Map<String, Object>) d : new LinkedHashMap<>();
        writes = new LinkedHashMap<>(asMap(seed.get("writes")));
        reads = new LinkedHashMap<>(asMap(seed.get("reads")));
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
            Object token = Json.text(params.getOrDefault("access_token", "")).isEmpty() ? ex.getRequestHeaders().getFirst("Workcall-Token") : params.get("access_token");
            String path = ex.getRequestURI().getPath();
            Object reply = null;
            synchronized (this) {
                String key = match(writes, path, params), rule = key == null ? match(reads, path, params) : null;
                String value = key == null ? match(data, path, params) : null;
                if (key != null) {
                    reply = write(take(writes, key, params), params, member(token));
                } else if (rule != null && (value == null || query(rule).size() >= query(value).size())) {
                    reply = read(take(reads, rule, params), path, params, member(token));
                } else if (value != null) {
                    reply = read(take(data, value, params), params);
                }
                if (reply == null) {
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

    /** The most specific key of the table for the path (null: none). */
    private static String match(Map<String, Object> table, String path, Map<String, Object> params) {
        String best = null;
        for (String key : table.keySet()) {
            int q = key.indexOf('?');
            if (!(q < 0 ? key : key.substring(0, q)).equals(path)) continue;
            boolean ok = true;
            for (Map.Entry<String, Object> e : query(key).entrySet())
                ok &= params.containsKey(e.getKey()) && (Json.text(e.getValue()).equals("*") || Json.text(params.get(e.getKey())).equals(Json.text(e.getValue())));
            if (ok && (best == null || query(key).size() > query(best).size())) best = key;
        }
        return best;
    }

    private static Map<String, Object> query(String key) {
        Map<String, Object> query = new LinkedHashMap<>();
        if (key.indexOf('?') >= 0) parseForm(key.substring(key.indexOf('?') + 1), query);
        return query;
    }

    /** The table's value at the key that matched; the key's own query parameters (but those of "*") are taken out of params,
     *  and so are the ignored ones that the key does not name. */
    private Object take(Map<String, Object> table, String key, Map<String, Object> params) {
        for (Map.Entry<String, Object> e : query(key).entrySet()) if (!Json.text(e.getValue()).equals("*")) params.remove(e.getKey());
        params.keySet().removeIf(p -> ignore.contains(p) && !query(key).containsKey(p));
        return table.get(key);
    }

    /** A read rule's answer (null: not found). */
    private Object read(Object spec, String path, Map<String, Object> params, Map<?, ?> member) {
        Map<String, Object> rule = asMap(spec), counts = asMap(rule.get("count"));
        Object from = fill(rule.getOrDefault("from", path), params, member), value = null;
        String in = (String) rule.get("in");
        List<Object> items = new ArrayList<>();
        for (Object each : from instanceof List ? (List<?>) from : List.of(from)) {
            value = data.get(Json.text(each));
            Object list = in == null || value instanceof List ? value : get(value, in);
            if (list instanceof List) items.addAll((List<?>) list);
        }
        items = select(items, asMap(fill(rule.get("where"), params, member)), null, null, true);
        Map<String, Object> filter = new LinkedHashMap<>(params); // the parameters that no template names filter the items
        for (Matcher m = PLACEHOLDER.matcher(Json.write(List.of(asMap(rule.get("where")), counts))); m.find(); ) filter.remove(m.group(1));
        for (String side : List.of("after", "before"))
            for (Map.Entry<String, Object> e : asMap(rule.get(side)).entrySet()) {
                if (!filter.containsKey(e.getKey())) continue;
                String bound = Json.text(filter.remove(e.getKey()));
                items.removeIf(item -> {
                    String field = Json.text(get(item, String.valueOf(e.getValue())));
                    return !(side.equals("after") ? greater(field, bound) : greater(bound, field));
                });
            }
        if (rule.get("last") != null) {
            Set<String> seen = new HashSet<>();
            List<Object> last = new ArrayList<>();
            for (int i = items.size() - 1; i >= 0; i--) if (seen.add(Json.text(get(items.get(i), String.valueOf(rule.get("last")))))) last.add(items.get(i));
            items = last;
        }
        for (int i = 0; i < items.size() && rule.get("fields") != null; i++) {
            Map<String, Object> item = new LinkedHashMap<>(asMap(items.get(i)));
            item.putAll(asMap(fill(rule.get("fields"), item, member)));
            items.set(i, item);
        }
        Map<String, Object> find = asMap(rule.get("find"));
        if (!find.isEmpty()) {
            Map<String, Object> wanted = new LinkedHashMap<>(params);
            wanted.keySet().retainAll(find.keySet());
            for (String key : find.keySet()) if (key.startsWith("member.")) wanted.put(key, fill("{" + key + "}", Map.of(), member));
            filter.keySet().removeAll(find.keySet());
            items = select(items, wanted, find, null, false);
            if (items.isEmpty()) return null;
            Object found = rule.get("field") == null ? items.get(0) : get(items.get(0), String.valueOf(rule.get("field")));
            if (found != null && !(found instanceof List)) return counted(found, counts, params, member);
            return read(counted(found == null ? List.of() : (List<?>) found, counts, params, member), filter);
        }
        Object answer = value instanceof Map && in == null ? counted(value, counts, params, member) : read(first(counted(items, counts, params, member), asMap(rule.get("first"))), filter);
        return in == null ? answer : with(value, String.valueOf(rule.getOrDefault("out", in)).split("\\."), 0, answer);
    }

    /** The items, each one's list at a field of first cut to its first n items (see the header). */
    private static List<Object> first(List<Object> items, Map<String, Object> first) {
        for (Map.Entry<String, Object> e : first.entrySet())
            for (int i = 0; i < items.size(); i++) {
                Object list = get(items.get(i), e.getKey());
                int n = Integer.parseInt(Json.text(e.getValue()));
                if (list instanceof List && ((List<?>) list).size() > n)
                    items.set(i, with(items.get(i), e.getKey().split("\\."), 0, new ArrayList<>(((List<?>) list).subList(0, n))));
            }
        return items;
    }

    /** The items with the counts of the rule (see the header), without those that "only" leaves out. */
    private List<Object> counted(List<?> items, Map<String, Object> counts, Map<String, Object> params, Map<?, ?> member) {
        List<Object> out = new ArrayList<>();
        for (Object item : items) if ((item = counted(item, counts, params, member)) != null) out.add(item);
        return out;
    }

    /** The item (an object) with its counts set (null: left out by "only"). */
    private Object counted(Object item, Map<String, Object> counts, Map<String, Object> params, Map<?, ?> member) {
        for (Map.Entry<String, Object> e : counts.entrySet()) {
            Map<String, Object> count = asMap(e.getValue()), match = asMap(count.get("match"));
            Object counted = count.get("from") == null ? item : data.get(String.valueOf(count.get("from")));
            if (count.get("in") != null) counted = get(counted, String.valueOf(count.get("in")));
            List<Object> found = counted instanceof List ? select((List<?>) counted, asMap(fill(count.get("where"), params, member)), null, null, true) : new ArrayList<>();
            boolean has = item instanceof Map;
            for (Map.Entry<String, Object> m : match.entrySet()) {
                String mine = Json.text(get(item, m.getKey()));
                has &= get(item, m.getKey()) != null;
                found.removeIf(o -> !mine.equals(Json.text(get(o, String.valueOf(m.getValue())))));
            }
            if (Boolean.TRUE.equals(count.get("only")) && (!has || found.isEmpty())) return null;
            if (has) item = with(item, e.getKey().split("\\."), 0, String.valueOf(found.size()));
        }
        return item;
    }

    private static boolean greater(String a, String b) {
        try {
            return Double.parseDouble(a) > Double.parseDouble(b);
        } catch (NumberFormatException e) {
            return a.compareTo(b) > 0;
        }
    }

    /** A copy of the object with the value at the fields path[i..] set to list. */
    private static Object with(Object value, String[] path, int i, Object list) {
        if (i == path.length) return list;
        Map<String, Object> copy = new LinkedHashMap<>(asMap(value));
        copy.put(path[i], with(copy.get(path[i]), path, i + 1, list));
        return copy;
    }

    private static Object read(Object value, Map<String, Object> params) {
        if (!(value instanceof List)) return value;
        Map<String, Object> filter = new LinkedHashMap<>(params);
        filter.keySet().removeAll(List.of("count", "offset", "page"));
        List<Object> items = select((List<?>) value, filter, null, null, true);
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

    /**
     * Items whose fields equal the parameters that name a field of the items (fields: the field of each
     * parameter, null: its own name; sep: a parameter's value lists values, any of which matches;
     * none such: all if allWhenNone).
     */
    private static List<Object> select(List<?> items, Map<String, Object> params, Map<String, Object> fields, String sep, boolean allWhenNone) {
        Map<String, List<String>> applied = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            String field = fields == null ? e.getKey() : String.valueOf(fields.getOrDefault(e.getKey(), e.getKey()));
            String value = Json.text(e.getValue());
            for (Object item : items)
                if (get(item, field) != null) applied.put(field, sep == null ? List.of(value) : List.of(value.split(Pattern.quote(sep))));
        }
        List<Object> out = new ArrayList<>();
        if (applied.isEmpty() && !allWhenNone) return out;
        for (Object item : items) {
            boolean ok = true;
            for (Map.Entry<String, List<String>> e : applied.entrySet())
                ok &= get(item, e.getKey()) != null && e.getValue().contains(Json.text(get(item, e.getKey())));
            if (ok) out.add(item);
        }
        return out;
    }

    /** The value at the fields path ("a.b": field b of the object in field a), or null. */
    private static Object get(Object value, String path) {
        for (String field : path.split("\\.")) value = value instanceof Map ? ((Map<?, ?>) value).get(field) : null;
        return value;
    }

    @SuppressWarnings("unchecked")
    private Object write(Object writeSpec, Map<String, Object> params, Map<?, ?> member) {
        if (writeSpec instanceof List) { // done in turn, answered by the last
            Object reply = null;
            for (Object each : (List<?>) writeSpec) reply = write(each, params, member);
            return reply;
        }
        Map<String, Object> spec = asMap(writeSpec);
        if (spec.containsKey("guest") && member.isEmpty()) return fill(spec.get("guest"), params, member);
        String to = Json.text(fill(spec.get("to"), params, member));
        List<Object> coll = collection(to, (String) spec.get("in"));
        String op = String.valueOf(spec.getOrDefault("op", "add")), idField = String.valueOf(spec.getOrDefault("id", "id"));
        for (Map.Entry<String, Object> e : asMap(spec.get("under")).entrySet())
            for (Object parent : params.containsKey(e.getKey()) ? select(coll, Map.of(idField, params.get(e.getKey())), null, null, false) : List.of())
                coll = collection((Map<String, Object>) parent, String.valueOf(e.getValue()));
        Map<String, Object> keys = new LinkedHashMap<>();
        Object k = spec.get("key");
        if (k instanceof Map) keys.putAll(asMap(k));
        else for (Object o : k instanceof List ? (List<?>) k : k == null ? List.of() : List.of(k)) keys.put(String.valueOf(o), o);
        Map<String, Object> keyParams = new LinkedHashMap<>(params);
        if (!keys.isEmpty() || op.equals("set")) keyParams.keySet().retainAll(keys.isEmpty() ? List.of(idField) : keys.keySet());
        for (String key : keys.keySet()) if (key.startsWith("member.")) keyParams.put(key, fill("{" + key + "}", Map.of(), member));
        String sep = (String) spec.get("list");
        Object result;
        if (op.equals("remove")) {
            List<Object> gone = select(coll, keyParams, keys, sep, false);
            coll.removeAll(gone);
            result = gone;
        } else {
            List<Object> found = op.equals("set") && !keyParams.isEmpty() ? select(coll, keyParams, keys, sep, false) : List.of();
            Map<String, Object> item = found.isEmpty() ? new LinkedHashMap<>() : (Map<String, Object>) found.get(0);
            if (found.isEmpty() && !params.containsKey(idField)) item.put(idField, freshId(coll, idField)); // add, or set of an item that isn't there yet
            item.putAll(params);
            Map<String, Object> scope = new LinkedHashMap<>(item);
            for (Map.Entry<String, Object> e : asMap(spec.get("join")).entrySet()) {
                Map<String, Object> join = asMap(e.getValue()), find = asMap(join.get("find")), wanted = new LinkedHashMap<>(params);
                wanted.keySet().retainAll(find.keySet());
                Object list = data.get(String.valueOf(join.get("from")));
                if (join.get("in") != null) list = get(list, String.valueOf(join.get("in")));
                List<Object> joined = list instanceof List ? select((List<?>) list, wanted, find, null, false) : List.of();
                scope.put(e.getKey(), joined.isEmpty() ? Map.of() : joined.get(0));
            }
            item.putAll(asMap(fill(spec.get("fields"), scope, member)));
            if (found.isEmpty() && "end".equals(spec.get("at"))) coll.add(item);
            else if (found.isEmpty()) coll.add(0, item);
            result = item;
        }
        if (!spec.containsKey("reply")) return result;
        return fill(spec.get("reply"), result instanceof Map ? (Map<?, ?>) result : Map.of(), member);
    }

    /** The list at the collection path "to" (or nested in its object at the fields of in), made when missing. */
    @SuppressWarnings("unchecked")
    private List<Object> collection(String to, String in) {
        List<String> path = new ArrayList<>(List.of(to));
        if (in != null) path.addAll(List.of(in.split("\\.")));
        Map<String, Object> holder = data;
        for (String field : path.subList(0, path.size() - 1)) {
            if (!(holder.get(field) instanceof Map)) holder.put(field, new LinkedHashMap<>());
            holder = (Map<String, Object>) holder.get(field);
        }
        return collection(holder, path.get(path.size() - 1));
    }

    /** The list in the field of the object, made when missing. */
    @SuppressWarnings("unchecked")
    private static List<Object> collection(Map<String, Object> holder, String field) {
        if (!(holder.get(field) instanceof List)) holder.put(field, new ArrayList<>());
        return (List<Object>) holder.get(field);
    }

    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([A-Za-z_][\\w.]*)(?:\\?([^:{}]*):([^{}]*))?\\}");

    /** The template with "{name}", "{name?yes:no}", "{member.name}" and "{now}" filled from the item and the member (see the header). */
    private static Object fill(Object template, Map<?, ?> item, Map<?, ?> member) {
        if (template instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) template).entrySet()) out.put(String.valueOf(e.getKey()), fill(e.getValue(), item, member));
            return out;
        }
        if (template instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) template) out.add(fill(o, item, member));
            return out;
        }
        if (!(template instanceof String)) return template;
        Matcher m = PLACEHOLDER.matcher((String) template);
        if (m.matches() && m.group(2) == null) {
            Object whole = lookup(m.group(1), item, member);
            if (whole instanceof Map || whole instanceof List) return whole;
        }
        return m.replaceAll(r -> {
            Object v = lookup(r.group(1), item, member);
            String text = v == null ? "" : Json.text(v);
            return Matcher.quoteReplacement(r.group(2) == null ? text : text.isEmpty() ? r.group(3) : r.group(2));
        });
    }

    private static Object lookup(String name, Map<?, ?> item, Map<?, ?> member) {
        if (name.equals("now")) return System.currentTimeMillis() / 1000;
        return name.startsWith("member.") ? get(member, name.substring(7)) : get(item, name);
    }

    /** The member of the data at "/member/login" whose access_token is token (none: an empty map). */
    private Map<?, ?> member(Object token) {
        Object members = data.get("/member/login");
        for (Object m : members instanceof List ? (List<?>) members : Collections.singletonList(members))
            if (token != null && !Json.text(token).isEmpty() && Json.text(token).equals(Json.text(get(m, "access_token")))) return (Map<?, ?>) m;
        return Map.of();
    }

    private static Object freshId(List<Object> coll, String field) {
        long max = 0;
        boolean numbers = false;
        for (Object item : coll) {
            Object id = get(item, field);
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

    /** A file sent: its name, and its size when the JDK reads it as a picture. */
    private static Map<String, Object> file(String name, byte[] bytes) {
        Map<String, Object> file = new LinkedHashMap<>();
        file.put("file", name);
        try {
            BufferedImage picture = ImageIO.read(new ByteArrayInputStream(bytes));
            if (picture != null) {
                file.put("width", picture.getWidth());
                file.put("height", picture.getHeight());
            }
        } catch (IOException ignored) { } // not a picture
        return file;
    }

    private static void parseBody(String type, byte[] body, Map<String, Object> into) {
        String t = type == null ? "" : type.toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8);
        if (t.startsWith("multipart/")) {
            int b = t.indexOf("boundary=");
            String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
            String raw = new String(body, StandardCharsets.ISO_8859_1); // byte for byte, decoded per field below
            for (String part : raw.split("--" + Pattern.quote(boundary))) {
                int end = part.indexOf("\r\n\r\n");
                if (end < 0) continue;
                String head = part.substring(0, end);
                Matcher m = Pattern.compile("(?i)name=\"([^\"]*)\"").matcher(head);
                if (!m.find()) continue;
                String value = part.substring(end + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(head);
                into.put(m.group(1), file.find() ? file(file.group(1), value.getBytes(StandardCharsets.ISO_8859_1))
                        : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else if (t.contains("json") || (!t.contains("x-www-form-urlencoded") && text.trim().startsWith("{"))) {
            into.putAll(asMap(Json.parse(text)));
        } else {
            parseForm(text.trim(), into);
        }
    }
}
