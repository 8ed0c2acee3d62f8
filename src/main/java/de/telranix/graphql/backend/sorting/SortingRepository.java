package de.telranix.graphql.backend.sorting;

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

public class SortingRepository {
  private final ObjectMapper objectMapper = new ObjectMapper();
  /**
   * All sortings share this key prefix in the store; each entry is stored under the sorting's
   * random id.
   */
  private final String REPO_KEY = GridVisKeys.KEY_SORTINGS;

  private static final Logger LOGGER = Logger.getLogger(SortingRepository.class.getName());

  /**
   * Create a new sorting and save it in store.
   *
   * @param favoriteId is the favorite id that should be sorted.
   * @param columnId is the column id which should be sorted.
   * @param sortingOrder is the order into which the favorite should be sorted.
   * @return the created sorting.
   */
  public Sorting createSorting(
      String favoriteId, String columnId, ESortingOrder sortingOrder) {
    // A fresh random id means calling this again for the same favorite adds another entry rather
    // than replacing one.
    final Sorting sorting =
        new Sorting(UUID.randomUUID().toString(), favoriteId, columnId, sortingOrder);
    saveSortingInStore(sorting);
    return sorting;
  }

  /**
   * Delete the sorting from store which is related to a favorite.
   *
   * @param favoriteId is the favorite id whose sorting must be deleted.
   */
  public void deleteFavoriteSorting(String favoriteId) {
    Sorting sorting = getSortingForFavorite(favoriteId);
    if (sorting != null) {
      // Writing null under the id is how an entry is removed; only the first sorting found for the
      // favorite is removed.
      GridVisStorageHelper.writeToStore(REPO_KEY, sorting.getId(), null);
    }
  }

  private void saveSortingInStore(Sorting sorting) {
    LOGGER.fine(() -> String.format("Saving sorting with id '%s'", sorting.getId()));
    try {
      String json = objectMapper.writeValueAsString(sorting);
      GridVisStorageHelper.writeToStore(REPO_KEY, sorting.getId(), json);
    } catch (IOException ex) {
      LOGGER.log(Level.WARNING, ex, () -> "Could not save Sorting in store.");
    }
  }

  private Sorting parseSorting(String json) {
    if (json == null) {
      return null;
    }

    try {
      // Parse failures are logged and turned into null, so callers skip bad entries instead of
      // failing.
      return objectMapper.readValue(json, new TypeReference<Sorting>() {});
    } catch (IOException ex) {
      LOGGER.log(Level.WARNING, ex, () -> "Could not parse Sorting.");
      LOGGER.fine(() -> json);
      return null;
    }
  }

  /**
   * Get all sortings which are saved inside the store.
   *
   * @return a list of sortings
   */
  public List<Sorting> getAllSortings() {
    return GridVisStorageHelper.getFilteredKeys(REPO_KEY).stream()
        .map(key -> parseSorting(GridVisStorageHelper.readFromStore(key)))
        .filter(Objects::nonNull)
        .collect(Collectors.toList());
  }

  /**
   * Get sorting which is related to a particular favoriteId.
   *
   * @param favoriteId is the favorite id whose sorting is required.
   * @return a sorting.
   */
  public Sorting getSortingForFavorite(String favoriteId) {
    // Reads and parses every stored sorting on each call; with several for one favorite, whichever
    // the store lists first wins.
    return GridVisStorageHelper.getFilteredKeys(REPO_KEY).stream()
        .map(key -> parseSorting(GridVisStorageHelper.readFromStore(key)))
        .filter(sorting -> sorting != null && sorting.getFavoriteId().equals(favoriteId))
        .findFirst()
        .orElse(null);
  }
}
