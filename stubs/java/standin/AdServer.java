/*
 * Stand-in for the maker's ad and news server (R.string.DEFAULT_ADS_URL and DEFAULT_NEWS_URL), which cannot be
 * had. A plain HTTP server on this machine: POST /ads takes the form field postData (a VolleyAdRequest as JSON)
 * and answers a VolleyAdResponse that names the network and unit for the request's market, size and
 * placement, each placement and size taking the networks of its market in turn; GET /news answers the news
 * text it was started with.
 *
 * Start: java -cp <classes and gson> standin.AdServer <port> [news text]
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class AdServer {

    /** The networks of the Google market per size; other markets get Facebook alone. */
    private static final Map<String, String[]> GOOGLE_NETWORKS = Map.of(
            "banner", new String[] {"admob", "admob_smart", "facebook"},
            "interstitial", new String[] {"admob", "facebook"});
    /** How long the app waits for an interstitial to load, in milliseconds. */
    private static final long LOAD_TIME = 5000;

    public final String news;
    private final HttpServer http;
    private final Map<String, Integer> served = new HashMap<>();

    public AdServer(int port, String news) throws IOException {
        this.news = news;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/ads", this::ads);
        http.createContext("/news", exchange -> answer(exchange, 200, "text/plain", news));
    }

    public static void main(String[] args) throws IOException {
        AdServer server = new AdServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "Play online and climb the rank list!");
        server.start();
        System.out.println("Ad server on http://127.0.0.1:" + server.port() + "/ads and /news");
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    private void ads(HttpExchange exchange) throws IOException {
        JsonObject request;
        try {
            request = JsonParser.parseString(GameServer.postData(exchange)).getAsJsonObject();
        } catch (RuntimeException e) {
            answer(exchange, 400, "text/plain", "no VolleyAdRequest");
            return;
        }
        String size = GameServer.string(request, "size");
        String placement = GameServer.string(request, "placement");
        String[] networks = "google".equals(GameServer.string(request, "market"))
                ? GOOGLE_NETWORKS.get(size) : new String[] {"facebook"};
        if (networks == null) {
            answer(exchange, 400, "text/plain", "unknown size " + size);
            return;
        }
        int turn;
        synchronized (served) {
            turn = served.merge(placement + "/" + size, 1, Integer::sum) - 1;
        }
        String network = networks[turn % networks.length];
        JsonObject response = new JsonObject();
        response.addProperty("network", network);
        response.addProperty("id", network + ":" + GameServer.string(request, "app") + "/" + placement + "/" + size);
        response.addProperty("loadTime", LOAD_TIME);
        answer(exchange, 200, "application/json", response.toString());
    }

    private static void answer(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
