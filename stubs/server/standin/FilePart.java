/*
 * Stand-in file server (part of StandInServer, under /files/): serves bytes a test puts in it,
 * honouring Range requests (206) for resumed downloads.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * File downloads under /files/&lt;name&gt; (e.g. the update APK). A "Range: bytes=a-[b]" request gets
 * 206 with that part; a range past the end gets 416.
 */
public class FilePart implements HttpHandler {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final StandInServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    FilePart(StandInServer server) {
        this.server = server;
    }

    void reset() {
        files.clear();
    }

    /** Serves data at server.url() + "/files/" + name. */
    public String put(String name, byte[] data) {
        files.put(name, data);
        return server.url() + "/files/" + name;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        byte[] data = files.get(name);
        if (data == null) {
            StandInServer.respond(exchange, 404, "text/plain", "not found");
            return;
        }
        int from = 0;
        int to = data.length - 1;
        int code = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null) {
            Matcher m = RANGE.matcher(range.trim());
            // A suffix range such as "bytes=-500" or a list of ranges gets 416 here, unlike
            // standard HTTP range handling, which serves the last 500 bytes or the listed parts.
            if (!m.matches() || Long.parseLong(m.group(1)) >= data.length) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                StandInServer.respond(exchange, 416, "text/plain", "range not satisfiable");
                return;
            }
            from = Integer.parseInt(m.group(1));
            if (!m.group(2).isEmpty()) {
                to = (int) Math.min(Long.parseLong(m.group(2)), data.length - 1L);
            }
            code = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        int length = to - from + 1;
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(length));
            exchange.sendResponseHeaders(code, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(code, length);
        OutputStream out = exchange.getResponseBody();
        try {
            out.write(data, from, length);
        } catch (IOException e) {
            // the client read only the headers (length probe)
        } finally {
            exchange.close();
        }
    }
}
