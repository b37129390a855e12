/*
 * Part of the game server stand-in (see GameServer): friends, rank list, rank info, game history, search and
 * invitations.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import standin.GameServer.Player;

class Lobby {

    private static final Map<GameServer, Lobby> ALL = new WeakHashMap<>();

    private final Map<Player, Set<Player>> friends = new HashMap<>();
    /** Players searching a game, the longest waiting first. */
    private final Set<Player> searching = new LinkedHashSet<>();
    /** Open invitations by the inviting player. */
    private final Map<Player, Invitation> invitations = new LinkedHashMap<>();
    /** Games made for a player who has not been told of them yet. */
    private final Map<Player, JsonObject> found = new HashMap<>();

    private static class Invitation {
        final Player to;
        boolean shown;
        boolean rejected;

        Invitation(Player to) {
            this.to = to;
        }
    }

    static void install(GameServer server) {
        Lobby lobby = new Lobby();
        ALL.put(server, lobby);
        server.on("GetFriendsRequest", (sender, request, clientInfo) -> {
            JsonArray list = new JsonArray();
            for (Player friend : lobby.friends(sender))
                list.add(server.userData(friend, sender));
            JsonObject friends = new JsonObject();
            friends.add("friendList", list);
            JsonObject response = new JsonObject();
            response.add("getFriendsResponse", friends);
            return response;
        });
        server.on("AddFriendRequest", (sender, request, clientInfo) -> {
            Player friend = server.byName(GameServer.string(request, "userName"));
            if (friend == null)
                throw new GameServer.ServerError("friend_not_found");
            lobby.friends(sender).add(friend);
            return new JsonObject();
        });
        server.on("DeleteFriendRequest", (sender, request, clientInfo) -> {
            lobby.friends(sender).remove(server.players.get(GameServer.string(request, "userId")));
            return new JsonObject();
        });
        server.on("GetRankListRequest", (sender, request, clientInfo) -> {
            List<Player> ranked = new ArrayList<>(server.players.values());
            ranked.sort(Comparator.comparingDouble((Player player) -> player.score).reversed());
            JsonArray list = new JsonArray();
            for (Player player : ranked)
                list.add(server.userData(player, sender));
            JsonObject response = new JsonObject();
            response.add("getRankListResponse", list);
            return response;
        });
        server.on("GetRankInfoRequest", (sender, request, clientInfo) -> {
            JsonArray list = new JsonArray();
            for (int threshold : GameServer.RANK_THRESHOLDS)
                list.add(String.valueOf(threshold));
            JsonObject response = new JsonObject();
            response.add("getRankInfoResponse", list);
            return response;
        });
        server.on("GetGameHistoryRequest", (sender, request, clientInfo) -> {
            Player player = server.players.get(GameServer.string(request, "userId"));
            JsonObject response = new JsonObject();
            response.add("getGameHistoryResponse", OnlineGames.history(server, player, sender));
            return response;
        });
        server.on("SearchGameRequest", (sender, request, clientInfo) -> {
            JsonObject game = lobby.found.remove(sender);
            if (game == null) {
                Player waiting = null;
                for (Player player : lobby.searching)
                    if (player != sender && waiting == null)
                        waiting = player;
                if (waiting == null) {
                    lobby.searching.add(sender);
                } else {
                    lobby.searching.remove(waiting);
                    lobby.searching.remove(sender);
                    game = lobby.pair(server, waiting, sender);
                }
            }
            return answer("searchGameResponse", game);
        });
        server.on("CancelSearchGameRequest", (sender, request, clientInfo) -> {
            lobby.searching.remove(sender);
            lobby.invitations.remove(sender);
            lobby.found.remove(sender);
            return new JsonObject();
        });
        server.on("InvitationRequest", (sender, request, clientInfo) -> {
            Player invited = server.players.get(GameServer.string(request, "userId"));
            if (invited == null)
                throw new GameServer.ServerError("user_not_found");
            JsonObject game = lobby.found.remove(sender);
            Invitation own = lobby.invitations.get(sender);
            Invitation back = lobby.invitations.get(invited);
            if (game == null && back != null && back.to == sender && !back.rejected) {
                // Inviting the inviting player back accepts the invitation.
                lobby.invitations.remove(invited);
                lobby.invitations.remove(sender);
                game = lobby.pair(server, invited, sender);
            } else if (game == null && own != null && own.to == invited && own.rejected) {
                lobby.invitations.remove(sender);
                JsonObject response = answer("inviteUserResponse", null);
                response.getAsJsonObject("inviteUserResponse").addProperty("invitationRejected", "true");
                return response;
            } else if (game == null && (own == null || own.to != invited)) {
                lobby.invitations.put(sender, new Invitation(invited));
            }
            return answer("inviteUserResponse", game);
        });
        server.on("GetInvitationStatusRequest", (sender, request, clientInfo) -> {
            JsonObject status = new JsonObject();
            status.addProperty("status", "false");
            JsonObject invitation = new JsonObject();
            invitation.add("invitationStatus", status);
            for (Map.Entry<Player, Invitation> open : lobby.invitations.entrySet()) {
                if (open.getValue().to == sender && !open.getValue().shown) {
                    open.getValue().shown = true;
                    status.addProperty("status", "true");
                    invitation.add("user", server.userData(open.getKey(), sender));
                    break;
                }
            }
            JsonObject response = new JsonObject();
            response.add("getInvitationStatusResponse", invitation);
            return response;
        });
        server.on("RejectInvitationRequest", (sender, request, clientInfo) -> {
            for (Invitation invitation : lobby.invitations.values())
                if (invitation.to == sender && invitation.shown)
                    invitation.rejected = true;
            return new JsonObject();
        });
    }

    static boolean isFriend(GameServer server, Player viewer, Player player) {
        return ALL.get(server).friends(viewer).contains(player);
    }

    private Set<Player> friends(Player player) {
        return friends.computeIfAbsent(player, key -> new LinkedHashSet<>());
    }

    /** Makes a game of yellow (team 1) and red (team 2); red gets it now, yellow with its next request. */
    private JsonObject pair(GameServer server, Player yellow, Player red) {
        JsonObject games = OnlineGames.create(server, yellow, red);
        found.put(yellow, games.getAsJsonObject("yellow"));
        return games.getAsJsonObject("red");
    }

    private static JsonObject answer(String name, JsonObject game) {
        JsonObject answer = new JsonObject();
        answer.addProperty("foundMatch", String.valueOf(game != null));
        if (game != null)
            answer.add("game", game);
        JsonObject response = new JsonObject();
        response.add(name, answer);
        return response;
    }
}
