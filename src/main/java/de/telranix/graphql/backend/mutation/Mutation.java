/*
 * Resolves the GraphQL mutations that edit a user's saved favorites (column layouts with filters
 * and sorting) and a few user settings. Favorite mutations look the favorite up by id and return
 * null when it is absent. Otherwise they rewrite the column refs, filters or sorting stored under
 * that favorite's id through the injected repositories, and some of them then stamp the favorite
 * as last used and save it. createFavorite and updateFavorite keep the sorting on a visible,
 * sortable column by recomputing it from the saved column refs when needed. User-scoped calls take
 * the current user id from GridVisUtils.
 */
package de.telranix.graphql.backend.mutation;

import com.coxautodev.graphql.tools.GraphQLMutationResolver;

import de.telranix.graphql.backend.column.Column;
import de.telranix.graphql.backend.columnref.ColumnRef;
import de.telranix.graphql.backend.columnref.ColumnRefRepository;
import de.telranix.graphql.backend.favorite.Favorite;
import de.telranix.graphql.backend.favorite.FavoriteRepository;
import de.telranix.graphql.backend.favoriteinfo.FavoriteInfo;
import de.telranix.graphql.backend.filter.FilterRepository;
import de.telranix.graphql.backend.gridvis.GridVisUtils;
import de.telranix.graphql.backend.sorting.ESortingOrder;
import de.telranix.graphql.backend.sorting.Sorting;
import de.telranix.graphql.backend.sorting.SortingRepository;
import de.telranix.graphql.backend.template.IDeviceTemplate;
import de.telranix.graphql.backend.template.TemplateRepository;
import de.telranix.graphql.backend.user.UserRepository;
import de.telranix.pasw.device.core.api.storage.StorageException;

import graphql.GraphQLException;

import java.util.Comparator;
import java.util.List;
import java.util.logging.Logger;

public class Mutation implements GraphQLMutationResolver {

    private static final Logger LOGGER = Logger.getLogger(Mutation.class.getName());

    private final FavoriteRepository favoriteRepository;
    private final FilterRepository filterRepository;
    private final ColumnRefRepository columnRefRepository;
    private final UserRepository userRepository;
    private final SortingRepository sortingRepository;
    /**
     * Built here rather than injected, so each resolver instance has its own TemplateRepository.
     */
    private final TemplateRepository templateRepository;

    public Mutation(FavoriteRepository favoriteRepository,
            FilterRepository filterRepository,
            ColumnRefRepository columnRefRepository,
            UserRepository userRepository,
            SortingRepository sortingRepository) {
        this.favoriteRepository = favoriteRepository;
        this.filterRepository = filterRepository;
        this.columnRefRepository = columnRefRepository;
        this.userRepository = userRepository;
        this.sortingRepository = sortingRepository;
        this.templateRepository = new TemplateRepository();
    }

    /**
     * The favorite is created first because its generated id keys the columns, sorting and
     * filters. A null column list yields the default column refs. The new favorite is not made the
     * user's active one.
     */
    public Favorite createFavorite(String name, List<InputColumn> columns) {
        String userId = GridVisUtils.getUserId();
        LOGGER.fine(() -> String.format("Called createFavorite for userId: '%s'", userId));
        LOGGER.fine(() -> String.format("Creating favorite with name '%s'...", name));
        Favorite favorite = favoriteRepository.createFavorite(userId, name);
        if (columns == null) {
            columnRefRepository.createDefaultColumnRefs(favorite.getId());
        } else {
            saveInputColumnsForFavorite(columns, favorite.getId());
        }
        // Must run after the columns are saved, because it picks the leftmost visible sortable
        // column from the stored refs.
        setSortingToLeftmostColumn(favorite.getId());
        filterRepository.createDefaultFilters(favorite.getId());
        return favorite;
    }

    /**
     * Records the id as the user's active favorite only when the favorite exists, then stamps its
     * last use; an unknown id changes nothing and returns null.
     */
    public Favorite setActiveFavorite(String favoriteId) {
        String userId = GridVisUtils.getUserId();
        LOGGER.fine(() -> String.format("Called setActiveFavorite for userId: '%s', favoriteId: '%s'", userId, favoriteId));
        Favorite favorite = favoriteRepository.findById(favoriteId);
        if (favorite != null) {
            userRepository.saveActiveFavoriteId(userId, favoriteId);
            updateFavoriteLastUsed(favorite);
        }
        return favorite;
    }

    public Favorite setFilters(String favoriteId, List<InputFilter> inputFilters) {
        LOGGER.fine(() -> String.format("Called setFilters for favoriteId: '%s'", favoriteId));
        Favorite favorite = favoriteRepository.findById(favoriteId);
        if (favorite == null) {
            return null;
        }
        // An empty list removes every filter of the favorite instead of being passed to
        // setInputFilters.
        if (inputFilters.isEmpty()) {
            filterRepository.deleteFavoriteFilters(favoriteId);
        } else {
            filterRepository.setInputFilters(favorite, inputFilters);
        }
        updateFavoriteLastUsed(favorite);
        return favorite;
    }

    public Favorite updateFavorite(String favoriteId, String name, List<InputColumn> columns) {
        LOGGER.fine(() -> String.format("Called updateFavorite for favoriteId: '%s'", favoriteId));
        Favorite favorite = favoriteRepository.findById(favoriteId);
        if (favorite == null) {
            return null;
        }
        // Columns are replaced wholesale: the old refs are deleted and the new list is stored with
        // positions renumbered from 0.
        columnRefRepository.deleteFavoriteColumns(favoriteId);
        saveInputColumnsForFavorite(columns, favorite.getId());

        Sorting sorting = sortingRepository.getSortingForFavorite(favoriteId);
        if (sorting == null) {
            setSortingToLeftmostColumn(favoriteId);
        } else {
            // The existing sorting is kept only if its column is still in the new list and
            // visible. Example: the favorite is sorted by column X and the update sends X with
            // isVisible false, so the sorting is dropped and rebuilt on the leftmost visible
            // sortable column.
            InputColumn sortingColumn = columns.stream()
                    .filter((inputColumn) -> inputColumn.getColumnId().equals(sorting.getColumnId()))
                    .findFirst()
                    .orElse(null);
            if (sortingColumn == null || !sortingColumn.getIsVisible()) {
                // Deleted here as well because setSortingToLeftmostColumn deletes only when it
                // finds a candidate. Without this step, an outdated sorting would survive when no
                // visible sortable column remains.
                sortingRepository.deleteFavoriteSorting(favoriteId);
                setSortingToLeftmostColumn(favoriteId);
            }
        }

        // Saves a new Favorite built from the id, the stored owner and the new name, and returns
        // that object rather than the one that was looked up.
        Favorite updatedFavorite = new Favorite(favoriteId, favorite.getUserId(), name);
        favoriteRepository.saveFavoriteInStore(updatedFavorite);
        return updatedFavorite;
    }

    /**
     * Removes the favorite together with its filters, column refs and sorting. Returns the deleted
     * id, or null when the favorite does not exist.
     */
    public String deleteFavorite(String favoriteId) {
        LOGGER.fine(() -> String.format("Called deleteFavorite for favoriteId: '%s'", favoriteId));
        Favorite favorite = favoriteRepository.findById(favoriteId);
        if (favorite == null) {
            return null;
        }
        favoriteRepository.deleteFromStore(favorite);
        filterRepository.deleteFavoriteFilters(favoriteId);
        columnRefRepository.deleteFavoriteColumns(favoriteId);
        sortingRepository.deleteFavoriteSorting(favoriteId);
        String activeFavoriteId = userRepository.getActiveFavoriteId(favorite.getUserId());
        // If it was the owner's active favorite, the marker is stored instead of a null id, so
        // Query.getUserFavorites reports no active favorite rather than creating a new default
        // one.
        if (favoriteId.equals(activeFavoriteId)) {
            userRepository.saveActiveFavoriteId(favorite.getUserId(), UserRepository.ACTIVE_FAVORITE_DELETED_INDICATOR);
        }
        return favorite.getId();
    }

    public Favorite setSorting(String favoriteId, InputSorting sorting) {
        LOGGER.fine(() -> String.format("Called setSorting for favoriteId: '%s'", favoriteId));
        Favorite favorite = favoriteRepository.findById(favoriteId);
        if (favorite == null) {
            return null;
        }
        // The old sorting is always removed first, so a null input leaves the favorite unsorted
        // and a new sorting replaces the old one rather than being added to it.
        sortingRepository.deleteFavoriteSorting(favoriteId);
        if (sorting != null) {
            sortingRepository.createSorting(favoriteId, sorting.getColumnId(), sorting.getSortingOrder());
        }
        updateFavoriteLastUsed(favorite);
        return favorite;
    }

    /**
     * Returns false instead of saving when no user id is available.
     */
    public boolean setUserPageSize(int pageSize) {
        String userId = GridVisUtils.getUserId();
        if (userId != null) {
            userRepository.saveUserPageSize(userId, pageSize);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unlike setUserPageSize, a missing user id is an error here. The result is rebuilt from the
     * stored state: the active favorite, or null when no active id is recorded, plus all of the
     * user's favorites.
     */
    public FavoriteInfo setIsListOverviewVisible(boolean isListOverviewVisible) {
        String userId = GridVisUtils.getUserId();
        if (userId != null) {
            userRepository.saveUserIsListOverviewVisible(userId, isListOverviewVisible);
        } else {
            throw new GraphQLException("A critical error has occurred. Could not read user Id.");
        }
        String activeFavoriteId = userRepository.getActiveFavoriteId(userId);
        Favorite activeFavorite = activeFavoriteId == null ? null : favoriteRepository.findById(activeFavoriteId);
        return new FavoriteInfo(userId, activeFavorite, favoriteRepository.findAllUserFavorites(userId));
    }
    
    /**
     * Delegates to this resolver's own TemplateRepository; a StorageException propagates to the
     * GraphQL caller.
     */
    public IDeviceTemplate setDeviceTemplate(
            String projectName,
            Integer deviceId,
            List<String> templateIds) throws StorageException {
        return this.templateRepository.setDeviceTemplate(projectName, deviceId, templateIds);
    }

    /**
     * Among the favorite's column refs that are visible and whose Column is sortable, picks the
     * one with the lowest order position and sorts it ascending. Example: refs at position 0
     * hidden, at 1 visible but not sortable, and at 2 visible and sortable yield the column at
     * position 2. If none qualifies, the existing sorting is left as it is.
     */
    private void setSortingToLeftmostColumn(String favoriteId) {
        List<ColumnRef> favoriteColumnRefs = columnRefRepository.findFavoriteColumns(favoriteId);
        String columnId = favoriteColumnRefs.stream()
                .filter((columnRef) -> columnRef.isVisible() && Column.getById(columnRef.getColumnId()).isSortable())
                .sorted(Comparator.comparing(ColumnRef::getOrderPosition))
                .map(ColumnRef::getColumnId)
                .findFirst()
                .orElse(null);
        if (columnId != null) {
            sortingRepository.deleteFavoriteSorting(favoriteId);
            sortingRepository.createSorting(favoriteId, columnId, ESortingOrder.ASC);
        }
    }

    private void saveInputColumnsForFavorite(List<InputColumn> columns, String favoriteId) {
        // The list index becomes the order position, so the client's column order is the display
        // order that setSortingToLeftmostColumn reads. For [A, B], A gets 0 and B gets 1.
        for (int i = 0; i < columns.size(); ++i) {
            InputColumn inputColumn = columns.get(i);
            columnRefRepository.createColumnRef(
                    inputColumn.getColumnId(),
                    favoriteId,
                    i,
                    inputColumn.getWidth(),
                    inputColumn.getIsVisible());
        }
    }

    /**
     * Changes the last-used stamp on the object, then writes the favorite back to the store.
     */
    private void updateFavoriteLastUsed(Favorite favorite) {
        favorite.updateLastUsed();
        favoriteRepository.saveFavoriteInStore(favorite);
    }
}
