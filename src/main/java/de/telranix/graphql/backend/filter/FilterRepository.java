/*
 * Stores filters as JSON through GridVisStorageHelper under the filters key. It reads them back by
 * scanning every key, parsing each value and dropping the ones it cannot read. findByFavoriteId is
 * the only read path. The delete and replace operations use it to list a favorite's filters first,
 * and setInputFilters then recreates them from GraphQL input. Filter ids are derived in IFilter
 * from the info id, a checksum of the value and the favorite id, so writes need no id generation.
 */
package de.telranix.graphql.backend.filter;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.telranix.graphql.backend.favorite.Favorite;
import de.telranix.graphql.backend.filterinfo.FilterInfo;
import de.telranix.graphql.backend.gridvis.GridVisKeys;
import de.telranix.graphql.backend.gridvis.GridVisStorageHelper;
import de.telranix.graphql.backend.mutation.InputFilter;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class FilterRepository {

    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    private static final String REPO_KEY = GridVisKeys.KEY_FILTERS;

    /**
     * Results are ordered by filterInfoId in natural String order, whatever order the store lists
     * its keys in. Filters with equal info ids keep that listing order.
     */
    private static final Comparator<IFilter> FILTER_INFO_ID_COMPARATOR = Comparator.comparing(IFilter::filterInfoId);

    private static final Logger LOGGER = Logger.getLogger(FilterRepository.class.getName());

    public List<IFilter> getAllFilters() {
        // A null favorite id switches off the favorite check in findByFavoriteId, so this returns
        // every filter that parses.
        return findByFavoriteId(null);
    }

    public List<IFilter> findByFavoriteId(String favoriteId) {

        return GridVisStorageHelper.getFilteredKeys(REPO_KEY)
                .stream()
                .map(
                        key -> {
                            String filterString = GridVisStorageHelper.readFromStore(key);
                            return parseFilter(filterString);
                        })
                .filter(Objects::nonNull)
                .filter(f -> favoriteId == null || f.favoriteId().equals(favoriteId))
                .sorted(FILTER_INFO_ID_COMPARATOR)
                .collect(Collectors.toList());
    }

    public void setInputFilters(Favorite favorite, List<InputFilter> inputFilters) {
        final String favoriteId = favorite.getId();

        LOGGER.fine(() -> String.format("Calling update filters for favoriteID: '%s'", favoriteId));

        // Empty input returns before any delete, so an empty list keeps the favorite's current
        // filters instead of clearing them.
        if (inputFilters.isEmpty()) {
            return;
        }

        // The existing filters must be listed and removed before any are created. Otherwise the
        // new filters would also be found and deleted.
        deleteFiltersFromStore(findByFavoriteId(favoriteId));

        inputFilters.forEach(
                inputFilter ->
                        createFilter(
                                favoriteId,
                                inputFilter.getFilterInfoId(),
                                inputFilter.getValue(),
                                inputFilter.getIsActive()));
    }

    public void createDefaultFilters(final String favoriteId) {
        // The value is stored as this raw JSON text and also feeds the id checksum. The default
        // filter starts active.
        final String valueForMeasurementDeviceFilter = "{\"value\" : \"true\"}";
        createFilter(favoriteId, FilterInfo.FIL_IS_MEASUREMENT_DEVICE.getId(), valueForMeasurementDeviceFilter, true);
    }

    /**
     * No id is set, so the id defaults to the filter info id plus a CRC32 of the value plus the
     * favorite id. Two inputs of one favorite with the same info id and value therefore share one
     * store key, and the later write wins.
     */
    private IFilter createFilter(
            String favoriteId, String filterInfoId, String value, boolean isActive) {
        final String name = FilterInfo.getById(filterInfoId).toFilterName();
        final IFilter result =
                Filter.builder()
                        .favoriteId(favoriteId)
                        .name(name)
                        .value(value)
                        .filterInfoId(filterInfoId)
                        .isActive(isActive)
                        .build();

        // Save errors are only logged, so the filter is returned even if it was not stored.
        saveFilterInStore(result);
        return result;
    }

    private void saveFilterInStore(IFilter filter) {
        LOGGER.fine(() -> String.format("Saving filter with id '%s'", filter.id()));

        try {
            String json = OBJECT_MAPPER.writeValueAsString(filter);
            GridVisStorageHelper.writeToStore(REPO_KEY, filter.id(), json);
        } catch (IOException ex) {
            LOGGER.log(Level.WARNING, ex, () -> "Could not save Filter in store.");
        }
    }

    private void deleteFiltersFromStore(List<IFilter> filters) {
        if (filters == null) {
            return;
        }
        filters.forEach(filter -> deleteFilterFromStoreById(filter.id()));
    }

    private void deleteFilterFromStoreById(String filterId) {
        // Deletion writes a null value under the filter's id. parseFilter turns a null read into
        // null, which the readers drop.
        GridVisStorageHelper.writeToStore(REPO_KEY, filterId, null);
    }

    private IFilter parseFilter(String json) {
        if (json == null) {
            return null;
        }
        try {

            // IFilter is annotated to deserialize as Filter, so Jackson builds a Filter from the
            // stored fields.
            return OBJECT_MAPPER.readValue(json, new TypeReference<IFilter>() {
            });
        } catch (IOException ex) {
            LOGGER.log(Level.WARNING, ex, () -> "Could not parse Filter.");
        }

        return null;
    }

    /**
     * Removes every filter of the given favorite, using the same listing as setInputFilters.
     */
    public void deleteFavoriteFilters(String favoriteId) {
        deleteFiltersFromStore(findByFavoriteId(favoriteId));
    }
}
