package de.telranix.graphql.backend.columnref;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.telranix.graphql.backend.column.Column;
import de.telranix.graphql.backend.gridvis.GridVisKeys;
import de.telranix.graphql.backend.gridvis.GridVisStorageHelper;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Custom version of a <em>ColumnRefRepository</em>.
 * It loads/stores the <em>ColumnRef</em>s using the <em>GridVis application</em> store.
 */
public class ColumnRefRepository {

    /**
     * Level FINE messages below are built lazily through suppliers, so their strings cost nothing
     * unless fine logging is on.
     */
    private static final Logger LOGGER = Logger.getLogger(ColumnRefRepository.class.getName());

    private final ObjectMapper objectMapper = new ObjectMapper();

    // Used to filter keys for the store.
    // We save every ColumnRef with an individual key.
    private final String REPO_KEY = GridVisKeys.KEY_COLUMN_REFS;
    
    /**
     * Returns a list with all <em>ColumnRef</em>s.
     * @return all valid <em>ColumnRef</em>s found in the store.
     */
    public List<ColumnRef> getAllColumnRefs() {
        // Every key under REPO_KEY is read and parsed on each call; unreadable or unparsable
        // entries come back as null and are dropped rather than failing the whole list.
        return GridVisStorageHelper.getFilteredKeys(REPO_KEY)
                .stream()
                .map(key -> parseColumnRef(GridVisStorageHelper.readFromStore(key))) // Get ColumnRefs
                .filter(Objects::nonNull) // Filter invalid ones
                .collect(Collectors.toList());
    }

    /**
     * Find all columnRefs for given favorite
     * @param favoriteId
     * @return list with columnRefs
     */
    public List<ColumnRef> findFavoriteColumns(String favoriteId) {
        return GridVisStorageHelper.getFilteredKeys(REPO_KEY)
                .stream()
                .map(key -> parseColumnRef(GridVisStorageHelper.readFromStore(key))) // Get ColumnRefs
                .filter(Objects::nonNull) // Filter invalid ones
                .filter(columnRef -> columnRef.getFavoriteId().equals(favoriteId)) // Filter for matching favoriteId
                .collect(Collectors.toList());
    }

    /**
     * This method returns a sorted list of all columnId's (<code>String</code>) for given favorite.
     *
     * @param favoriteId
     * @return list of columnId's (<code>String</code>).
     */
    public List<String> findFavoriteColumnIdsOrdered(String favoriteId) {
        // Entries with equal orderPosition keep their store order, since the stream sort is
        // stable.
        return findFavoriteColumns(favoriteId).stream()
                .sorted(Comparator.comparing(ColumnRef::getOrderPosition))
                .map(ColumnRef::getColumnId)
                .collect(Collectors.toList());
    }

    /**
     * Deletes all <em>ColumnRef</em>s of the given favorite from the store.
     * @param favoriteId
     */
    public void deleteFavoriteColumns(String favoriteId) {
        // Deletion goes through a fresh read, so only entries that still parse are removed;
        // unparsable ones stay in the store.
        findFavoriteColumns(favoriteId)
            .forEach(this::deleteColumnRefFromStore);
    }
    
    /**
     * Creates a new <em>ColumnRef</em> with given parameters and persists it into the store.
     * @param columnId
     * @param favoriteId
     * @param orderPosition
     * @param width
     * @param isVisible
     * @return the created <em>ColumnRef</em>.
     */
    public ColumnRef createColumnRef(String columnId, String favoriteId, int orderPosition, int width, boolean isVisible) {
        // The id is columnId and favoriteId joined by two underscores, e.g. "name__fav1", so
        // creating the same column for the same favorite again overwrites the earlier entry.
        final ColumnRef columnRef = 
                new ColumnRef(String.format("%s__%s", columnId, favoriteId), columnId, favoriteId, orderPosition, width, isVisible);
        saveColumnRefInStore(columnRef);
        
        return columnRef;
    }

    /**
     * Creates the default <code>ColumnRef</code> objects (width, orderPosition, visibility) for the given favorite
     * and stores them.
     *
     * @param favoriteId
     */
    public void createDefaultColumnRefs(String favoriteId) {
        // Visible defaults take positions 0 to 4; hidden ones use gapped positions 6 to 15 and
        // 100, so only relative order matters when sorting.
        createColumnRef(Column.ICON_URL.getId(), favoriteId, 0, 70, true);
        createColumnRef(Column.NAME.getId(), favoriteId, 1, 180, true);
        createColumnRef(Column.DESCRIPTION.getId(), favoriteId, 2, 360, true);
        createColumnRef(Column.IP_ADDRESS.getId(), favoriteId, 3, 140, true);
        createColumnRef(Column.SERIAL_NR.getId(), favoriteId, 4, 100, true);

        createColumnRef(Column.NAME_COMB_DESCRIPTION.getId(), favoriteId, 6, 410, false);
        createColumnRef(Column.ENTITY_OR_SERVICE.getId(), favoriteId, 8, 170, false);
        createColumnRef(Column.TYPE.getId(), favoriteId, 9, 110, false);
        createColumnRef(Column.CONNECTION_TYPE.getId(), favoriteId, 10, 160, false);
        createColumnRef(Column.PROJECT_NAME.getId(), favoriteId, 11, 150, false);
        createColumnRef(Column.ID.getId(), favoriteId, 12, 60, false);
        createColumnRef(Column.LAST_READING.getId(), favoriteId, 14, 200, false);
        createColumnRef(Column.NEXT_READING.getId(), favoriteId, 15, 200, false);
        createColumnRef(Column.IS_MEASUREMENT_DEVICE.getId(), favoriteId, 100, 110, false);
    }

    /**
     * Saves a given <em>ColumnRef</em> into the store as <em>String</em>.
     * @param columnRef 
     */
    public void saveColumnRefInStore(ColumnRef columnRef) {
        LOGGER.fine(() -> String.format("Saving ColumnRef with id '%s' for favorite '%s'", columnRef.getId(), columnRef.getFavoriteId()));
        try {
            // A serialization failure is logged and swallowed; the caller still gets the ColumnRef
            // from createColumnRef even though nothing was stored.
            final String json = objectMapper.writeValueAsString(columnRef);
            GridVisStorageHelper.writeToStore(REPO_KEY, columnRef.getId(), json);
        }
        catch(IOException ex) {
            LOGGER.log(Level.WARNING, ex, () -> "Could not save ColumnRef in store.");
        }
    }
    
    /**
     * Returns a <em>ColumnRef</em> from given <em>String</em> or <code>null</code> if input is invalid.
     * @param json
     * @return the parsed <em>ColumnRef</em> or <code>null</code>.
     */
    private ColumnRef parseColumnRef(String json) {
        if (json == null) {
            return null;
        }
        try {
            final ColumnRef columnRef = objectMapper.readValue(json, new TypeReference<ColumnRef>() {});
            // ColumnRef has no toString override, so this logs the default class name and hash.
            LOGGER.log(Level.FINE, columnRef.toString());
            return columnRef;
        }
        catch(IOException ex) {
            LOGGER.log(Level.WARNING, ex, () -> "Could not parse ColumnRef.");
            return null;
        }
    }

    /**
     * Delete a given <em>ColumnRef</em> from the store.
     * @param columnRef
     */
    private void deleteColumnRefFromStore(ColumnRef columnRef) {
        // Writing null under the id is how an entry is removed from the store.
        GridVisStorageHelper.writeToStore(REPO_KEY, columnRef.getId(), null);
    }

}
