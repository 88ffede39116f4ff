// Stands in for the app's server (not reachable here): a JDK-only HTTP server answering the app's requests from
// the files in stubs/server/data. It pages by item offset, filters by category and country, sorts, searches by
// keyword, serves config values and tone files, and keeps submitted ringtone requests in memory.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings("unchecked")
public class RingtoneServer {
    public static final List<Map<String, Object>> REQUESTS = Collections.synchronizedList(new ArrayList<>());
    private static File DATA;
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Server stand-in at http://localhost:" + port + "/ with data from " + DATA);
    }

    public static synchronized int start(int port) throws IOException {
        DATA = new File(System.getProperty("server.data", "stubs/server/data"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", RingtoneServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private static void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json";
        byte[] body;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/tones/")) {
                body = Files.readAllBytes(new File(DATA, "tones/" + new File(path).getName()).toPath());
                type = "audio/wav";
            } else {
                body = answer("data", route(path, query(ex.getRequestURI().getRawQuery()), ex));
            }
        } catch (FileNotFoundException | NoSuchFileException e) {
            code = 404;
            body = answer("error", "not found");
        } catch (IllegalArgumentException | IndexOutOfBoundsException | ClassCastException e) {
            code = 400;
            body = answer("error", String.valueOf(e.getMessage()));
        } catch (Exception e) {
            code = 500;
            body = answer("error", String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static Object route(String path, Map<String, String> q, HttpExchange ex) throws IOException {
        switch (path) {
            case "/api/chart": {
                List<Map<String, Object>> all = inCategory(q.get("category")), local = new ArrayList<>();
                for (Map<String, Object> r : all) {
                    if (((List<Object>) r.get("countries")).contains(q.get("country"))) local.add(r);
                }
                return page(sorted(local.isEmpty() ? all : local, "download"), q);
            }
            case "/api/ringtones":
                return page(sorted(inCategory(q.get("category")), q.get("sort")), q);
            case "/api/search": {
                String word = q.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
                if (word.isEmpty()) throw new IllegalArgumentException("missing keyword");
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> r : ringtones()) {
                    String text = r.get("name") + " " + r.get("tag") + " " + r.get("user");
                    if (text.toLowerCase(Locale.ROOT).contains(word)) found.add(r);
                }
                return page(sorted(found, "download"), q);
            }
            case "/api/categories":
            case "/api/keywords":
            case "/api/apps":
            case "/api/config":
                return read(path.substring(5) + ".json");
            case "/api/requests": {
                if (!"POST".equals(ex.getRequestMethod())) throw new IllegalArgumentException("POST only");
                Map<String, Object> request = (Map<String, Object>) Json.parse(
                        new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                for (String field : new String[]{"email", "track", "author"}) {
                    Object v = request.get(field);
                    if (!(v instanceof String) || ((String) v).trim().isEmpty()) {
                        throw new IllegalArgumentException("missing field: " + field);
                    }
                }
                REQUESTS.add(request);
                return new ArrayList<>();
            }
            default:
                throw new FileNotFoundException(path);
        }
    }

    private static Object read(String name) throws IOException {
        return Json.parse(new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8));
    }

    private static List<Map<String, Object>> ringtones() throws IOException {
        return (List<Map<String, Object>>) read("ringtones.json");
    }

    private static List<Map<String, Object>> inCategory(String category) throws IOException {
        long id = category == null ? 0 : Long.parseLong(category);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : ringtones()) {
            if (id == 0 || ((List<Object>) r.get("categories")).contains(id)) list.add(r);
        }
        return list;
    }

    private static List<Map<String, Object>> sorted(List<Map<String, Object>> list, String sort) {
        Comparator<Map<String, Object>> order;
        if ("rating".equals(sort)) {
            order = Comparator.comparing((Map<String, Object> r) -> (Long) r.get("rated"))
                    .thenComparing(r -> (Long) r.get("rates"));
        } else if ("new".equals(sort)) {
            order = Comparator.comparing(r -> (Long) r.get("id"));
        } else {
            order = Comparator.comparing(r -> (Long) r.get("download"));
        }
        list.sort(order.reversed());
        return list;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> list, Map<String, String> q) {
        int offset = Integer.parseInt(q.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(q.getOrDefault("limit", "20"));
        if (offset < 0 || limit < 0) throw new IllegalArgumentException("bad offset or limit");
        return list.subList(Math.min(offset, list.size()), Math.min(offset + limit, list.size()));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    private static byte[] answer(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("success", key.equals("data"));
        map.put(key, value);
        return Json.write(map).getBytes(StandardCharsets.UTF_8);
    }
}
