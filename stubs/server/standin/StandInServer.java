/*
 * Stand-in server for tests and the start command: one in-process HTTP server
 * (com.sun.net.httpserver) that plays the aggregator server, the channel account
 * server, the channel pay server and a file server. It keeps its state in memory
 * and computes each answer from the request.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.concurrent.Executors;

public class StandInServer {
    public final AggregatorPart aggregator = new AggregatorPart(this);
    public final AccountPart account = new AccountPart(this);
    public final PayPart pay = new PayPart(this);
    public final FilePart files = new FilePart(this);
    private HttpServer server;

    /** Starts on a free port of the loopback address. */
    public StandInServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/agg/", aggregator);
        server.createContext("/account/", account);
        server.createContext("/pay/", pay);
        server.createContext("/files/", files);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    /** Base URL, e.g. http://127.0.0.1:40123 (no trailing slash). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Forgets all accounts, orders, codes and messages. */
    public void reset() {
        aggregator.reset();
        account.reset();
        pay.reset();
        files.reset();
    }

    static byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void respond(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static void respond(HttpExchange exchange, int code, String contentType, String body) throws IOException {
        respond(exchange, code, contentType + ";charset=UTF-8", body.getBytes(Charset.forName("UTF-8")));
    }
}
