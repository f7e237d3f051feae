// Stand-in helper: one HTTP request to the stand-in web services, its path, query or form values and body, and the
// means to answer it.
package stubserver;

import static stubserver.StubServer.JSON;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Req {
    final HttpExchange exchange;
    final String path;
    final Map<String, List<String>> params = new HashMap<>();
    final String body;

    Req(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        path = exchange.getRequestURI().getPath();
        body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        parse(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(body);
        }
    }

    private void parse(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            params.computeIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), k -> new ArrayList<>())
                    .add(kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    boolean is(String method) {
        return exchange.getRequestMethod().equals(method);
    }

    /** The first value of a parameter; null when absent or blank. */
    String q(String name) {
        List<String> values = params.get(name);
        return values == null || values.get(0).isBlank() ? null : values.get(0);
    }

    int qi(String name, int fallback) {
        String value = q(name);
        return value == null ? fallback : Integer.parseInt(value);
    }

    List<String> all(String name) {
        return params.getOrDefault(name, new ArrayList<>());
    }

    /** Absolute address of this server as the client reached it, for links and images. */
    String base() {
        return "http://" + exchange.getRequestHeaders().getFirst("Host");
    }

    JsonNode json() throws IOException {
        return JSON.readTree(body.isEmpty() ? "{}" : body);
    }

    void json(int code, JsonNode node) throws IOException {
        send(code, "application/json; charset=utf-8", JSON.writeValueAsString(node));
    }

    void xml(String xml) throws IOException {
        send(200, "text/xml; charset=utf-8", xml);
    }

    void send(int code, String type, String text) throws IOException {
        send(code, type, text == null ? null : text.getBytes(StandardCharsets.UTF_8));
    }

    void send(int code, String type, byte[] bytes) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(code, bytes == null || bytes.length == 0 ? -1 : bytes.length);
        if (bytes != null && bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
