/*
 * The market API's favourite actions for the stand-in server (see MarketServer): favAddSoft and
 * favRemoveSoft add and remove an app for the user the request's session has logged in
 * (UserState); not logged in is refused with -2101. The favourites are kept in the user's market
 * data under "favorites" (aids, latest first) and show in later answers (isFav).
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;

import stubs.server.MarketServer.ApiError;
import stubs.server.UserState.User;

final class FavoriteActions {
    private FavoriteActions() {
    }

    static void register(MarketServer server) {
        server.actions.put("favAddSoft", (s, p) -> {
            int aid = DetailActions.find(s, p).getInt("aid");
            synchronized (UserState.get()) {
                JSONArray favorites = favorites(DetailActions.loggedIn());
                if (!contains(favorites, aid)) {
                    JSONArray added = new JSONArray().put(aid);
                    for (int i = 0; i < favorites.length(); i++) {
                        added.put(favorites.getInt(i));
                    }
                    DetailActions.loggedIn().market.put("favorites", added);
                }
            }
            return null;
        });
        server.actions.put("favRemoveSoft", (s, p) -> {
            int aid = DetailActions.find(s, p).getInt("aid");
            synchronized (UserState.get()) {
                JSONArray favorites = favorites(DetailActions.loggedIn());
                for (int i = favorites.length() - 1; i >= 0; i--) {
                    if (favorites.getInt(i) == aid) {
                        favorites.remove(i);
                    }
                }
            }
            return null;
        });
    }

    /** The user's favourite aids, latest first; empty for no user. */
    static JSONArray favorites(User user) throws JSONException {
        if (user == null) {
            return new JSONArray();
        }
        synchronized (UserState.get()) {
            if (!user.market.has("favorites")) {
                user.market.put("favorites", new JSONArray());
            }
            return user.market.getJSONArray("favorites");
        }
    }

    static boolean isFav(User user, int aid) throws JSONException {
        return contains(favorites(user), aid);
    }

    private static boolean contains(JSONArray favorites, int aid) throws JSONException {
        synchronized (UserState.get()) {
            for (int i = 0; i < favorites.length(); i++) {
                if (favorites.getInt(i) == aid) {
                    return true;
                }
            }
        }
        return false;
    }
}
