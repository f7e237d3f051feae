// Stand-in for the web services the app talks to: the board-game website (BGGApiClient, served from "/"), its item
// API (GeekDoApiClient, under "/geekdo/api/") and the maker's admin service (CalroVikApiClient, under
// "/admin-service/"), all answering from stubs/server/data.json.
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

public class StubServer {
    static final ObjectMapper JSON = new ObjectMapper();

    private final HttpServer http;
    final Data data;
    /** Session token (the SessionID cookie) to user name. */
    final Map<String, String> sessions = new HashMap<>();
    private final BggApi bgg;
    private final GeekDoApi geekDo;
    /** While it is closed, every request waits: a test keeps requests in flight with hold and release. */
    private volatile CountDownLatch held = new CountDownLatch(0);

    private StubServer(int port) throws IOException {
        data = new Data(Paths.get("stubs/server/data.json"));
        bgg = new BggApi(this);
        geekDo = new GeekDoApi(data);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on loopback, port 0 for a free one; the data file is read from stubs/server/ under the working directory. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        release();
        http.stop(0);
    }

    public void hold() {
        held = new CountDownLatch(1);
    }

    public void release() {
        held.countDown();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(Integer.parseInt(args[0]));
        System.out.println("Stand-in web services on http://127.0.0.1:" + server.port() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            held.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Req r = new Req(exchange);
        try {
            if (r.path.startsWith("/geekdo/api/")) {
                geekDo.handle(r, r.path.substring("/geekdo/api/".length()));
            } else if (r.path.startsWith("/admin-service/")) {
                admin(r, r.path.split("/"));
            } else if (r.path.equals("/login/api/v1") && r.is("POST")) {
                login(r);
            } else if (r.path.startsWith("/img/")) {
                image(r);
            } else {
                bgg.handle(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            r.send(500, "text/plain", e.toString());
        }
    }

    private void login(Req r) throws IOException {
        JsonNode credentials = r.json().path("credentials");
        ObjectNode user = data.user(credentials.path("username").asText());
        if (user == null || !user.path("password").asText().equals(credentials.path("password").asText())) {
            r.json(401, JSON.createObjectNode().set("errors", JSON.createObjectNode().put("message", "Invalid username or password")));
            return;
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, user.path("name").asText());
        r.exchange.getResponseHeaders().add("Set-Cookie", "SessionID=" + token + "; Path=/");
        r.send(204, null, (byte[]) null);
    }

    /** The user of a valid SessionID cookie, or null. */
    String sessionUser(Req r) {
        String cookie = r.exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String pair : cookie.split(";")) {
                String[] kv = pair.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("SessionID") && sessions.containsKey(kv[1])) {
                    return sessions.get(kv[1]);
                }
            }
        }
        return null;
    }

    /** /admin-service/configuration/{keyHash}/{appId} and /admin-service/redeem-code/{keyHash}/{appId}/{code}. */
    private void admin(Req r, String[] parts) throws IOException {
        if (parts.length == 5 && parts[2].equals("configuration")) {
            r.json(200, data.root.path("configuration"));
        } else if (parts.length == 6 && parts[2].equals("redeem-code")) {
            // Stands in for a licence server: no code is ever accepted.
            r.json(403, JSON.createObjectNode().put("error", "Invalid code"));
        } else {
            r.send(404, "text/plain", "Not found");
        }
    }

    /** Stands in for the image host: a plain square whose colour comes from the file name. */
    private void image(Req r) throws IOException {
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(new Color(Color.HSBtoRGB((r.path.hashCode() & 0xff) / 255f, 0.5f, 0.85f)));
        g.fillRect(0, 0, 200, 200);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        r.send(200, "image/png", out.toByteArray());
    }
}
