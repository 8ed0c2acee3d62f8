/*
 * Stores favorites as JSON strings through GridVisStorageHelper under the favorites key, using one
 * Jackson mapper for both writing and reading. Each read method lists the keys filtered by that
 * key, reads and parses each value, and drops entries that are missing or fail to parse, so every
 * lookup scans the whole set. Writes go through saveFavoriteInStore, keyed by the favorite id.
 * Deletion writes a null value under that id.
 */
package de.telranix.graphql.backend.favorite;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.telranix.graphql.backend.gridvis.GridVisKeys;
import de.telranix.graphql.backend.gridvis.GridVisStorageHelper;

import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class FavoriteRepository {

  private static final Logger LOGGER = Logger.getLogger(FavoriteRepository.class.getName());

  private final ObjectMapper objectMapper = new ObjectMapper();

  private final String REPO_KEY = GridVisKeys.KEY_FAVORITES;

  public List<Favorite> getAllFavorites() {
    return GridVisStorageHelper.getFilteredKeys(REPO_KEY)
        .stream()
        .map(
            key -> {
              String value = GridVisStorageHelper.readFromStore(key);
              return parseFavorite(value);
            })
        .filter(Objects::nonNull)
        .collect(Collectors.toList());
  }

  /**
   * Returns the first parsed favorite whose id equals favoriteId, or null when none matches; a
   * null argument matches nothing.
   */
  public Favorite findById(String favoriteId) {
    return GridVisStorageHelper.getFilteredKeys(REPO_KEY)
        .stream()
        .map(
            key -> {
              String value = GridVisStorageHelper.readFromStore(key);
              return parseFavorite(value);
            })
        .filter(favorite -> favorite != null && favorite.getId().equals(favoriteId))
        .findFirst()
        .orElse(null);
  }

  /**
   * Runs the same scan as findById but keeps every favorite whose userId matches, so an unknown
   * user yields an empty list.
   */
  public List<Favorite> findAllUserFavorites(String userId) {
    return GridVisStorageHelper.getFilteredKeys(REPO_KEY)
        .stream()
        .map(
            key -> {
              String value = GridVisStorageHelper.readFromStore(key);
              return parseFavorite(value);
            })
        .filter(favorite -> favorite != null && favorite.getUserId().equals(userId))
        .collect(Collectors.toList());
  }

  public Favorite createFavorite(String userId, String name) {
    // The id is a random UUID, so each call creates a separate favorite even when the user and
    // name repeat.
    final Favorite result = new Favorite(UUID.randomUUID().toString(), userId, name);
    saveFavoriteInStore(result);
    return result;
  }

  public void saveFavoriteInStore(Favorite favorite) {
    LOGGER.fine(
        () ->
            String.format(
                "Saving Favorite with id '%s' (name '%s')", favorite.getId(), favorite.getName()));

    // Serialization failures are only logged, so createFavorite still returns the favorite even if
    // nothing was written.
    try {
      String json = objectMapper.writeValueAsString(favorite);
      GridVisStorageHelper.writeToStore(REPO_KEY, favorite.getId(), json);

    } catch (IOException ex) {
      LOGGER.severe(ex.toString());
    }
  }

  private Favorite parseFavorite(String json) {
    // A null read becomes null, which every read method filters out.
    if (json == null) {
      return null;
    }
    try {
      Favorite result = objectMapper.readValue(json, new TypeReference<Favorite>() {});
      LOGGER.log(Level.FINE, result.toString());
      return result;
    } catch (IOException ex) {
      LOGGER.log(Level.WARNING, ex, () -> "Could not parse Filter.");
    }
    return null;
  }

  public void deleteFromStore(Favorite favorite) {
    GridVisStorageHelper.writeToStore(REPO_KEY, favorite.getId(), null);
  }
}
