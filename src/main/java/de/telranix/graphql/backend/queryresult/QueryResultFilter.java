package de.telranix.graphql.backend.queryresult;

import com.google.common.base.Strings;

import de.telranix.graphql.backend.column.Column;
import de.telranix.graphql.backend.columnref.ColumnRef;
import de.telranix.graphql.backend.columnref.ColumnRefRepository;
import de.telranix.graphql.backend.devicelist.DeviceListColumn;
import de.telranix.graphql.backend.devicelist.DeviceListColumnHandler;
import de.telranix.graphql.backend.favorite.FavoriteRepository;
import de.telranix.graphql.backend.filter.Filter;
import de.telranix.graphql.backend.filter.FilterRepository;
import de.telranix.graphql.backend.filter.IFilter;
import de.telranix.graphql.backend.sorting.Sorting;
import de.telranix.graphql.backend.sorting.SortingRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class QueryResultFilter {

  private static final Logger LOGGER = Logger.getLogger(QueryResultFilter.class.getName());

  /**
   * Sort, filter, search and reorder the queryResult
   *
   * @param queryResult is the result of the query to be filtered and modified.
   * @param favoriteRepository repository for favorites.
   * @param columnRefRepository repository for ColumnRef. Used to fetch ColumnRefs and order
   *     columnRefs
   * @param filterRepository repository for Filter. Used to fetch filters for favorite.
   * @param sortingRepository repository for Sorting. Used to fetch sorting for favorite.
   * @param searchString search string inserted by user.
   */
  public static void prepareQueryResult(
      QueryResult queryResult,
      FavoriteRepository favoriteRepository,
      ColumnRefRepository columnRefRepository,
      FilterRepository filterRepository,
      SortingRepository sortingRepository,
      String searchString) {

    // Any exception is logged and swallowed, leaving the query result and its id unchanged.
    try {
      // reordered result:
      List<DeviceListColumn> res = new ArrayList<>();

      // Fetch Filters:
      List<IFilter> favoriteFilters = filterRepository.findByFavoriteId(queryResult.getFavoriteId());
      // Returns null only when the repository gives null filters, which skips the filter step
      // below.
      Map<String, List<IFilter>> columnIdsToFilters = getColumnIdsToFilters(favoriteFilters);

      // Fetch Sorting:
      Sorting sorting = sortingRepository.getSortingForFavorite(queryResult.getFavoriteId());

      // get clones of Device list Columns
      List<DeviceListColumn> clonedDeviceListColumns = new ArrayList<>();
      // Filters and sorting work on copies so the cached columns of the original result stay
      // untouched.
      for (DeviceListColumn deviceListColumn : queryResult.getResult()) {
        clonedDeviceListColumns.add(deviceListColumn.copy());
      }

      // Apply Filters:
      if (columnIdsToFilters != null) {
        // apply filters for all available columns of column group
        DeviceListColumnHandler.applyFilters(clonedDeviceListColumns, columnIdsToFilters);
      }

      // Apply Sorting:
      if (sorting != null) {
        // Sorting runs before the reorder loop; the reorder only picks columns, so row order set
        // here is kept.
        DeviceListColumnHandler.applySorting(clonedDeviceListColumns, sorting);
      }
      // Reorder columns to match the favorite's ordered column ids:
      List<String> favoriteColumnIds =
          columnRefRepository.findFavoriteColumnIdsOrdered(queryResult.getFavoriteId());

      // Only columns listed in the favorite survive, in the favorite's order; columns not listed
      // are dropped, and for a duplicated column id only the first match is taken.
      for (String columnId : favoriteColumnIds) {
        // find ID in result:
        for (DeviceListColumn deviceListColumn : clonedDeviceListColumns) {
          if (deviceListColumn.getColumnId().equals(columnId)) {
            // put it into sorted list:
            res.add(deviceListColumn);
            break;
          }
        }
      }

      // Apply Search:
      if (!Strings.isNullOrEmpty(searchString)) {
        // Search runs after reordering, on the final column list, and only over visible searchable
        // columns.
        Set<String> columnIdsToSearch =
            getSearchableVisibleColumnIds(columnRefRepository, queryResult.getFavoriteId());
        DeviceListColumnHandler.applySearch(res, columnIdsToSearch, searchString);
      }
      // reset IDs:
      res.stream().forEach(DeviceListColumn::recalcId);

      // set result
      queryResult.setResult(res);

    } catch (Exception ex) {
      // The message is built lazily through the supplier, so no string work happens when warnings
      // are off.
      LOGGER.log(Level.WARNING, ex, () -> "Error in prepareQueryResult!");
    }
  }

  /**
   * Column.getById is called for every column ref, so an unknown column id here aborts the whole
   * preparation via the outer catch.
   */
  private static Set<String> getSearchableVisibleColumnIds(
      ColumnRefRepository columnRefRepository, String favoriteId) {
    return columnRefRepository.findFavoriteColumns(favoriteId).stream()
        .filter(columnRef -> columnRef.isVisible() && Column.getById(columnRef.getColumnId()).isSearchable())
        .map(ColumnRef::getColumnId)
        .collect(Collectors.toSet());
  }

  /**
   * Distribute list of filters into a map.
   *
   * <p>converts filter.name which is a colon separated String of ids to hashmap. example
   * filter:A:APA of ID filter will be added to the hashmap under keys: A and APA
   */
  public static Map<String, List<IFilter>> getColumnIdsToFilters(List<IFilter> filters) {
    // A null filter list gives a null map, not an empty one; callers must check for null.
    if (filters == null) {
      return null;
    }
    Map<String, List<IFilter>> res = new HashMap<>();
    for (IFilter originalFilter : filters) {
      // The first field is the filter's own name and the rest are column ids, so "filter:A:APA"
      // stores one filter under keys A and APA.
      String[] fields = originalFilter.name().split(":");

      Filter filter = Filter.copyOf(originalFilter).withName(fields[0]);

      // Add the filter to columnIds
      for (int i = 1; i < fields.length; i++) {
        // Keys are upper-cased, so column ids in the name match regardless of case.
        String field = fields[i].toUpperCase();
        if (res.get(field) == null) {
          List<IFilter> filterList = new ArrayList<>();
          filterList.add(filter);
          res.put(field, filterList);
        } else {
          res.get(field).add(filter);
        }
      }
    }
    return res;
  }
}
