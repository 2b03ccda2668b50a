package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

public class AggregatorPart implements HttpHandler {
    private final StandInServer server;

    AggregatorPart(StandInServer server) {
        this.server = server;
    }

    void reset() {
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        StandInServer.respond(exchange, 404, "text/plain", "not found");
    }
}
