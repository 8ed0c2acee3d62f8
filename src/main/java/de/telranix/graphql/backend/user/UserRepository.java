/*
 * Stores and reads per-user settings as strings in GridVis storage, each under a setting key and
 * the user id, and rebuilds the user list from stored active-favorite keys. Getters for page size
 * and overview visibility parse the stored string and fall back to a default when none is stored.
 */
package de.telranix.graphql.backend.user;

import de.telranix.graphql.backend.gridvis.GridVisKeys;
import de.telranix.graphql.backend.gridvis.GridVisStorageHelper;

import java.util.List;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class UserRepository {
    private static final Logger LOGGER = Logger.getLogger(UserRepository.class.getName());
    public static final String ACTIVE_FAVORITE_DELETED_INDICATOR = "DELETED";
    /**
     * Returned by getUserPageSize when nothing is stored for the user.
     */
    public static final int DEFAULT_PAGE_SIZE = 20;

    public void saveActiveFavoriteId(String userId, String favoriteId) {
        GridVisStorageHelper.writeToStore(GridVisKeys.KEY_ACTIVE_FAVORITES, userId, favoriteId);
    }

    /**
     * Returns null when nothing is stored; UserResolver.getActiveFavorite uses that null to create
     * a default favorite.
     */
    public String getActiveFavoriteId(String userId) {
        // favoriteId schon gespeichert?
        return GridVisStorageHelper.readFromStore(GridVisKeys.KEY_ACTIVE_FAVORITES, userId);
    }

    public void saveUserPageSize(String userId, int pageSize) {
        GridVisStorageHelper.writeToStore(GridVisKeys.KEY_USER_PAGE_SIZE, userId, Integer.toString(pageSize));
    }

    public void saveUserIsListOverviewVisible(String userId, boolean isListOverViewVisible) {
        GridVisStorageHelper.writeToStore(GridVisKeys.KEY_USER_IS_LIST_OVERVIEW_VISIBLE, userId, Boolean.toString(isListOverViewVisible));
    }

    public boolean getUserIsListOverviewVisible(String userId) {
        String readIsListOverviewVisible = GridVisStorageHelper.readFromStore(GridVisKeys.KEY_USER_IS_LIST_OVERVIEW_VISIBLE, userId);
        // An absent value means false, and so does any stored string other than "true", ignoring
        // case.
        if (readIsListOverviewVisible == null) {
            return false;
        } else {
            return Boolean.parseBoolean(readIsListOverviewVisible);
        }
    }

    public int getUserPageSize(String userId) {
        String readPageSize = GridVisStorageHelper.readFromStore(GridVisKeys.KEY_USER_PAGE_SIZE, userId);
        if (readPageSize == null) {
            return DEFAULT_PAGE_SIZE;
        } else {
            // A stored non-integer string makes Integer.parseInt throw NumberFormatException,
            // which is not caught here.
            return Integer.parseInt(readPageSize);
        }
    }

    /**
     * One user for each user with a stored active favorite; the user id is what follows the key's
     * "KEY_ACTIVE_FAVORITES_" prefix.
     */
    public List<User> getAllUsers() {
        // indexOf finds the first occurrence of the prefix, so a key such as prefix + "42" yields
        // user id "42".
        String prefix = GridVisKeys.KEY_ACTIVE_FAVORITES + "_";
        return GridVisStorageHelper.getFilteredKeys(prefix)
                .stream()
                .map(key -> new User(key.substring(key.indexOf(prefix) + prefix.length())))
                .collect(Collectors.toList());
    }
}
