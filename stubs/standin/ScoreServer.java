/*
 * Stand-in for the game's global high-score server, run on this machine. It answers the POSTs to
 * .../scores/MrWorm.php and .../scores/MrWorm_NoSensor.php, one table each: it keeps each name's
 * best submitted score (fname and score, form-encoded) and answers the 30 best as "name|score|"
 * pairs, empty pairs where the table holds fewer, then "rank|" for the sender. The game reaches
 * it as its HTTP proxy: a run points http.proxyHost and http.proxyPort at it.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ScoreServer implements HttpHandler {
    private final Map<String, Map<String, Integer>> tables = new HashMap<>();
    private final HttpServer server;
    /** The body of the last POST, as it arrived. */
    public volatile String lastBody;

    private ScoreServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/scores/", this);
        server.start();
    }

    /** Starts the server on the given port of 127.0.0.1, 0 for a free one. */
    public static ScoreServer start(int port) throws IOException {
        return new ScoreServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String table = path.substring(path.lastIndexOf('/') + 1);
        String reply = null;
        if ("POST".equals(exchange.getRequestMethod())
                && (table.equals("MrWorm.php") || table.equals("MrWorm_NoSensor.php"))) {
            String body = read(exchange.getRequestBody());
            lastBody = body;
            System.out.println("score server: " + table + " got " + body);
            Map<String, String> form = new HashMap<>();
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            try {
                reply = submit(table, form.get("fname"), Integer.parseInt(form.get("score")));
            } catch (RuntimeException e) {
                reply = null;
            }
        }
        byte[] bytes = (reply == null ? "bad request" : reply).getBytes("UTF-8");
        exchange.sendResponseHeaders(reply == null ? 400 : 200, bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private synchronized String submit(String table, String name, int score) {
        if (name == null) {
            throw new IllegalArgumentException("no fname");
        }
        Map<String, Integer> best = tables.computeIfAbsent(table, t -> new HashMap<>());
        Integer old = best.get(name);
        if (old == null || score > old) {
            best.put(name, score);
        }
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(best.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        StringBuilder reply = new StringBuilder();
        int rank = 0;
        for (int i = 0; i < ranked.size(); i++) {
            if (i < 30) {
                reply.append(ranked.get(i).getKey()).append('|').append(ranked.get(i).getValue()).append('|');
            }
            if (ranked.get(i).getKey().equals(name)) {
                rank = i + 1;
            }
        }
        for (int i = ranked.size(); i < 30; i++) {
            reply.append("||");
        }
        return reply.append(rank).append('|').toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) != -1;) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
