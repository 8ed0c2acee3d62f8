/*
 * Holds one user's favorites view: the active favorite and the list of favorites, plus an id built
 * from the user id.
 */
package de.telranix.graphql.backend.favoriteinfo;

import de.telranix.graphql.backend.favorite.Favorite;

import java.util.List;

public class FavoriteInfo {

    private static final String FAV_INFO_BASE_ID = "FavInfo-";

    private final String id;
    private final String userId;
    private final Favorite activeFavorite;
    private final List<Favorite> favorites;

    public FavoriteInfo(String userId, Favorite activeFavorite, List<Favorite> favorites) {
        // The id is the prefix plus the user id, so user "u1" gives "FavInfo-u1" and each user has
        // exactly one info id.
        this.id = FAV_INFO_BASE_ID + userId;
        this.userId = userId;
        this.activeFavorite = activeFavorite;
        this.favorites = favorites;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public Favorite getActiveFavorite() {
        return activeFavorite;
    }

    public List<Favorite> getFavorites() {
        return favorites;
    }
}
