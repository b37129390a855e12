/*
 * Part of the game server stand-in (see GameServer): the online games, relaying moves, chat and results
 * between the two players and keeping their scores. A player who stops asking for the game's state, or
 * whose turn lasts too long, loses the game.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class OnlineGames {

    /** A player who has not asked for the game's state for this long has left the game. */
    public static long vanishMillis = 10000;
    /** The longest turn: the app's turn time and its timeout (60 s each) and some slack. */
    private static final long TURN_MILLIS = 130000;

    private static final Map<GameServer, OnlineGames> ALL = new WeakHashMap<>();

    /** One game; index 0 is yellow (team "1", moves first), index 1 red (team "2"). */
    private static class Match {
        final String id;
        final GameServer.Player[] players;
        /** The players' points when the game began. */
        final double[] scores;
        final List<Integer> moves = new ArrayList<>();
        /** The chat messages that each player wrote. */
        final List<List<String>> messages = List.of(new ArrayList<>(), new ArrayList<>());
        final long[] lastPoll = new long[2];
        long turnStart;
        boolean finished;
        /** The winner's index, -1 for a draw. */
        int winner;
        /** What each player got for the game. */
        final double[] points = new double[2];

        Match(String id, GameServer.Player yellow, GameServer.Player red) {
            this.id = id;
            players = new GameServer.Player[] {yellow, red};
            scores = new double[] {yellow.score, red.score};
        }
    }

    private final Map<String, Match> games = new HashMap<>();
    /** The finished games, oldest first. */
    private final List<Match> history = new ArrayList<>();
    private int nextId = 1;

    static void install(GameServer server) {
        OnlineGames games = new OnlineGames();
        ALL.put(server, games);
        server.on("SendMoveRequest", (sender, request, clientInfo) -> {
            Match match = games.match(sender, request);
            if (match.finished)
                throw new GameServer.ServerError("game_over");
            if (match.players[match.moves.size() % 2] != sender)
                throw new GameServer.ServerError("not_your_move");
            match.moves.add(request.get("column").getAsInt());
            match.turnStart = System.currentTimeMillis();
            return new JsonObject();
        });
        server.on("SendMessageRequest", (sender, request, clientInfo) -> {
            Match match = games.match(sender, request);
            match.messages.get(index(match, sender)).add(GameServer.string(request, "message"));
            return new JsonObject();
        });
        server.on("SendResultRequest", (sender, request, clientInfo) -> {
            Match match = games.match(sender, request);
            if (!match.finished)
                games.finish(match, request.get("draw").getAsBoolean() ? -1 : GameServer.string(request, "winner").equals("1") ? 0 : 1);
            return new JsonObject();
        });
        server.on("GetGameStatusRequest", (sender, request, clientInfo) -> {
            Match match = games.match(sender, request);
            int me = index(match, sender);
            match.lastPoll[me] = System.currentTimeMillis();
            games.checkTime(match);
            JsonObject status = new JsonObject();
            JsonArray moves = new JsonArray();
            match.moves.forEach(moves::add);
            status.add("moves", moves);
            JsonArray messages = new JsonArray();
            List<String> written = match.messages.get(1 - me);
            written.subList(Math.min(request.get("messages").getAsInt(), written.size()), written.size()).forEach(messages::add);
            status.add("messages", messages);
            status.addProperty("finished", match.finished);
            status.addProperty("winner", match.finished ? String.valueOf(match.winner + 1) : "");
            JsonObject response = new JsonObject();
            response.add("getGameStatusResponse", status);
            return response;
        });
    }

    /**
     * Starts a game between the two players. Returns the game as each of them sees it ({gameId, team,
     * opponent}, a responses.Game of the app) under "yellow" and "red", for the lobby's answers.
     */
    static JsonObject create(GameServer server, GameServer.Player yellow, GameServer.Player red) {
        OnlineGames games = ALL.get(server);
        Match match = new Match(String.valueOf(games.nextId++), yellow, red);
        match.turnStart = match.lastPoll[0] = match.lastPoll[1] = System.currentTimeMillis();
        JsonObject answer = new JsonObject();
        for (int i = 0; i < 2; i++) {
            match.players[i].playing = true;
            JsonObject game = new JsonObject();
            game.addProperty("gameId", match.id);
            game.addProperty("team", String.valueOf(i + 1));
            game.add("opponent", server.userData(match.players[1 - i], match.players[i]));
            answer.add(i == 0 ? "yellow" : "red", game);
        }
        games.games.put(match.id, match);
        return answer;
    }

    /**
     * The finished games of player, newest first, as a list of responses.Game for GetGameHistoryRequest:
     * team is player's, scoreUser and scoreOpponent the points that player and the opponent got.
     */
    static JsonArray history(GameServer server, GameServer.Player player, GameServer.Player viewer) {
        JsonArray list = new JsonArray();
        List<Match> history = ALL.get(server).history;
        for (int n = history.size() - 1; n >= 0; n--) {
            Match match = history.get(n);
            for (int i = 0; i < 2; i++) {
                if (match.players[i] != player)
                    continue;
                JsonObject game = new JsonObject();
                game.addProperty("gameId", match.id);
                game.addProperty("team", String.valueOf(i + 1));
                game.add("opponent", server.userData(match.players[1 - i], viewer));
                game.addProperty("scoreUser", String.valueOf(match.points[i]));
                game.addProperty("scoreOpponent", String.valueOf(match.points[1 - i]));
                list.add(game);
            }
        }
        return list;
    }

    private Match match(GameServer.Player sender, JsonObject request) {
        Match match = games.get(GameServer.string(request, "gameId"));
        if (match == null || index(match, sender) < 0)
            throw new GameServer.ServerError("game_not_found");
        return match;
    }

    private static int index(Match match, GameServer.Player player) {
        return match.players[0] == player ? 0 : match.players[1] == player ? 1 : -1;
    }

    /** A player who vanished, or whose turn ran out, loses. */
    private void checkTime(Match match) {
        long now = System.currentTimeMillis();
        for (int i = 0; i < 2 && !match.finished; i++)
            if (now - match.lastPoll[i] > vanishMillis)
                finish(match, 1 - i);
        if (!match.finished && now - match.turnStart > TURN_MILLIS)
            finish(match, 1 - match.moves.size() % 2);
    }

    /**
     * Ends the game and scores it from the points at its start, as GameServer.userData showed them to
     * both players (scoreWin, scoreLoose, scoreDraw).
     */
    private void finish(Match match, int winner) {
        match.finished = true;
        match.winner = winner;
        for (int i = 0; i < 2; i++)
            match.points[i] = GameServer.points(match.scores[i], match.scores[1 - i], winner < 0 ? 0.5 : winner == i ? 1 : 0);
        for (int i = 0; i < 2; i++) {
            match.players[i].score += match.points[i];
            match.players[i].playing = false;
        }
        history.add(match);
    }
}
