/*
 * Stand-in for the game server that the app's game API client (de.dalmelor.martin.gameapi) talks to; the
 * real one cannot be had. A plain HTTP server on this machine with all state in memory: it takes the form
 * field postData (a ServerRequest as JSON) and answers a ServerResponse as JSON, computed from what it was
 * sent. Lobby.java and OnlineGames.java add the lobby's and the online game's requests.
 *
 * Start: java -cp <classes and gson> standin.GameServer <port>
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Serves the game API over HTTP on the loopback address: each POST body's postData field is parsed
 * as JSON and sent by its requestType to a registered Handler, and the result is wrapped with an
 * ok status, while a ServerError or any other runtime failure becomes an error status. The
 * handlers share the players map, keyed by user id, and the nextId counter. The constructor
 * registers the account requests, then lets Lobby.install and OnlineGames.install add theirs.
 * Scores follow an Elo rule, and userData builds the view of a player that the answers carry.
 */
public class GameServer {

    /** Answers one kind of request; returns the content of "response", or throws a ServerError. */
    public interface Handler {
        /**
         * sender is the authenticated player, or null for a request registered with onOpen;
         * clientInfo is null when the body has none.
         */
        JsonObject handle(Player sender, JsonObject request, JsonObject clientInfo);
    }

    /** An answer with a status that is not ok; the message goes to the app's onErrorMessage. */
    public static class ServerError extends RuntimeException {
        public ServerError(String message) {
            super(message);
        }
    }

    /**
     * One account, held only in memory; the handlers change its fields while serve holds the
     * server's lock.
     */
    public static class Player {
        public final String userId;
        public String userName;
        public String password;
        public String countryCode;
        /**
         * A double, so the fractional Elo points add up exactly; it is rounded only when sent.
         */
        public double score = START_SCORE;
        public boolean push = true;
        /**
         * Milliseconds of the last login or authenticated request; state counts the player online
         * for ONLINE_MILLIS after it.
         */
        public long lastSeen;
        public boolean playing;

        Player(String userId, String userName, String password, String countryCode) {
            this.userId = userId;
            this.userName = userName;
            this.password = password;
            this.countryCode = countryCode;
        }
    }

    public static final double START_SCORE = 1000;
    /** The lowest points of each rank; rank n starts at RANK_THRESHOLDS[n - 1]. */
    public static final int[] RANK_THRESHOLDS = {0, 900, 950, 1000, 1050, 1100, 1150, 1200, 1300, 1400, 1500, 1650, 1800};
    /**
     * The most points one game can move: a win between equal scores gives 20 × (1 − 0.5) = 10.
     */
    private static final double ELO_FACTOR = 20;
    private static final long ONLINE_MILLIS = 30000;

    /**
     * Keyed by userId in registration order, which is the order byName and globalRank walk.
     */
    public final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final HttpServer http;
    /**
     * Grows by one on each registration, so ids run "1", "2" and so on.
     */
    private int nextId = 1;

    public GameServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        // Registered as open, so it runs without auth and gets a null sender; byName makes the
        // name check ignore case.
        onOpen("RegisterUserRequest", (sender, request, clientInfo) -> {
            String name = string(request, "userName");
            if (byName(name) != null)
                throw new ServerError("name_taken");
            // Empty when clientInfo or its countryCode is missing, since string gives "" for an
            // absent field.
            String cc = clientInfo == null ? "" : string(clientInfo, "countryCode");
            Player player = new Player(String.valueOf(nextId++), name, string(request, "password"), cc.toLowerCase());
            players.put(player.userId, player);
            // Set here so the new player shows as online at once.
            player.lastSeen = System.currentTimeMillis();
            return login(player);
        });
        onOpen("LoginUserRequest", (sender, request, clientInfo) -> {
            Player player = byName(string(request, "userName"));
            // An unknown name and a wrong password give the same login_failed.
            if (player == null || !player.password.equals(string(request, "password")))
                throw new ServerError("login_failed");
            player.lastSeen = System.currentTimeMillis();
            return login(player);
        });
        // Answers the same loginResponse as a login, including the sender's password.
        on("GetUserDataRequest", (sender, request, clientInfo) -> login(sender));
        on("SetNameRequest", (sender, request, clientInfo) -> {
            String name = string(request, "userName");
            Player other = byName(name);
            // Lets the sender keep its own name, or change only its case.
            if (other != null && other != sender)
                throw new ServerError("name_taken");
            sender.userName = name;
            return new JsonObject();
        });
        on("SetPasswordRequest", (sender, request, clientInfo) -> {
            sender.password = string(request, "password");
            return new JsonObject();
        });
        on("SetPushRequest", (sender, request, clientInfo) -> {
            // A missing "active" field makes get return null, and the resulting
            // NullPointerException is answered as bad_request.
            sender.push = request.get("active").getAsBoolean();
            return new JsonObject();
        });
        Lobby.install(this);
        OnlineGames.install(this);
    }

    public static void main(String[] args) throws IOException {
        GameServer server = new GameServer(Integer.parseInt(args[0]));
        server.start();
        System.out.println("Game server on http://127.0.0.1:" + server.port() + "/gameapi");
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

    /** A request that needs a logged-in sender. */
    public void on(String requestType, Handler handler) {
        // Stored under the plain type; dispatch tries the "!" key first, so an open handler of the
        // same type would take precedence over this one.
        handlers.put(requestType, handler);
    }

    /** A request that any client may send; the handler gets a null sender. */
    private void onOpen(String requestType, Handler handler) {
        // The "!" prefix keeps open handlers apart from authenticated ones in the same map.
        handlers.put("!" + requestType, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        // The HTTP status is always 200; success or failure is carried only in status.result, and
        // on failure response is absent.
        JsonObject answer = new JsonObject();
        JsonObject status = new JsonObject();
        answer.add("status", status);
        try {
            JsonObject body = JsonParser.parseString(postData(exchange)).getAsJsonObject();
            JsonObject response;
            // Handlers run under the server's lock, so their changes to players and nextId never
            // interleave with another request's.
            synchronized (this) {
                response = dispatch(body);
            }
            status.addProperty("result", "ok");
            answer.add("response", response);
        } catch (ServerError e) {
            status.addProperty("result", "error");
            status.addProperty("message", e.getMessage());
        } catch (RuntimeException e) {
            status.addProperty("result", "error");
            status.addProperty("message", "bad_request");
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject dispatch(JsonObject body) {
        String type = string(body, "requestType");
        // Null when the body has no request, which makes a handler that reads it fail with
        // bad_request.
        JsonObject request = body.getAsJsonObject("request");
        JsonObject clientInfo = body.has("clientInfo") ? body.getAsJsonObject("clientInfo") : null;
        Handler open = handlers.get("!" + type);
        if (open != null)
            return open.handle(null, request, clientInfo);
        Handler handler = handlers.get(type);
        if (handler == null)
            throw new ServerError("unknown_request");
        // authenticate throws auth_failed before the handler runs when the credentials do not
        // match.
        return handler.handle(authenticate(body.getAsJsonObject("auth")), request, clientInfo);
    }

    private Player authenticate(JsonObject auth) {
        // A missing auth object, an unknown userId and a wrong password all end in auth_failed.
        Player player = auth == null ? null : players.get(string(auth, "userId"));
        if (player == null || !player.password.equals(string(auth, "password")))
            throw new ServerError("auth_failed");
        // Each authenticated request refreshes lastSeen, keeping the player online.
        player.lastSeen = System.currentTimeMillis();
        return player;
    }

    /**
     * Reads a URL-encoded form body and returns the decoded value of the first postData field;
     * AdServer uses it too. For example, "a=1&postData=%7B%7D" gives "{}".
     */
    static String postData(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(buffer);
        }
        for (String pair : buffer.toString(StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            // eq > 0 skips pairs without "=" and pairs with an empty key.
            if (eq > 0 && pair.substring(0, eq).equals("postData"))
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
        }
        throw new ServerError("no_post_data");
    }

    public static String string(JsonObject object, String name) {
        JsonElement element = object.get(name);
        // An absent or JSON-null field gives ""; an object or array throws on getAsString, which
        // serve answers as bad_request.
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    public Player byName(String name) {
        // Ignores case and returns the earliest registered match.
        for (Player player : players.values())
            if (player.userName.equalsIgnoreCase(name))
                return player;
        return null;
    }

    private JsonObject login(Player player) {
        JsonObject login = new JsonObject();
        JsonObject data = userData(player, player);
        // userData carries no password; only the login answer to its owner adds it.
        data.addProperty("password", player.password);
        login.add("userData", data);
        JsonObject response = new JsonObject();
        response.add("loginResponse", login);
        return response;
    }

    /** The rank (1 to 13) of a score. */
    public static int rank(double score) {
        // Ends at the highest threshold the score reaches, plus one: 1120 passes 1100 at index 5,
        // giving rank 6; a score below 0 stays at rank 1.
        int rank = 1;
        for (int i = 0; i < RANK_THRESHOLDS.length; i++)
            if (score >= RANK_THRESHOLDS[i])
                rank = i + 1;
        return rank;
    }

    /** The place of the player in the list ordered by points. */
    public int globalRank(Player player) {
        // One plus the number of players with a strictly higher score, so ties share a place:
        // scores 1100, 1000, 1000 give places 1, 2, 2.
        int place = 1;
        for (Player other : players.values())
            if (other.score > player.score)
                place++;
        return place;
    }

    /** The points that a player of score gets against an opponent of opponentScore for result (1 win, 0.5 draw, 0 loss). */
    public static double points(double score, double opponentScore, double result) {
        // The expected result against the opponent: for 1000 against 1200, 10^(200/400) ≈ 3.162
        // gives ≈ 0.240, so a win gives round(151.9) / 10 = 15.2 and a loss −4.8.
        double expected = 1 / (1 + Math.pow(10, (opponentScore - score) / 400));
        return Math.round(ELO_FACTOR * (result - expected) * 10) / 10.0;
    }

    /** A player as viewer sees it: scoreWin/Loose/Draw are what viewer gets for a game against it. */
    public JsonObject userData(Player player, Player viewer) {
        JsonObject data = new JsonObject();
        data.addProperty("userId", player.userId);
        data.addProperty("userName", player.userName);
        data.addProperty("countryCode", player.countryCode);
        // Score, rank and the points below are sent as strings; the score is rounded to a whole
        // number.
        data.addProperty("score", String.valueOf(Math.round(player.score)));
        data.addProperty("rank", String.valueOf(rank(player.score)));
        data.addProperty("globalRank", String.valueOf(globalRank(player)));
        data.addProperty("userState", state(player));
        data.addProperty("friend", Lobby.isFriend(this, viewer, player));
        // Seen from the viewer; in a login answer viewer and player are the same, so these are
        // 10.0, -10.0 and 0.0.
        data.addProperty("scoreWin", String.valueOf(points(viewer.score, player.score, 1)));
        data.addProperty("scoreLoose", String.valueOf(points(viewer.score, player.score, 0)));
        data.addProperty("scoreDraw", String.valueOf(points(viewer.score, player.score, 0.5)));
        return data;
    }

    private String state(Player player) {
        // Playing takes precedence; otherwise a player seen within the last 30 seconds is online.
        if (player.playing)
            return "playing";
        return System.currentTimeMillis() - player.lastSeen < ONLINE_MILLIS ? "online" : "offline";
    }
}
