package de.telranix.graphql.backend.queryresult;

import de.telranix.graphql.backend.devicelist.DeviceListColumn;
import de.telranix.graphql.backend.devicelist.DeviceListColumnRepository;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class QueryResultRepository {
  private static final Logger LOGGER = Logger.getLogger(QueryResultRepository.class.getName());

  /**
   * Plain HashMap with no eviction or locking; entries stay until the repository is dropped.
   */
  private final Map<String, QueryResult> queryResults = new HashMap<>();

  /**
   * Cache the queryResult, by indexing it with its id.
   *
   * @param queryResult is the queryResult to be cached.
   */
  public void cacheQueryResult(QueryResult queryResult) {
    queryResults.put(queryResult.getId(), queryResult);
  }

  /**
   * Get the previously cached queryResult and apply pagination, if needed.
   *
   * @param id is the index at which the queryResult has been cached.
   * @param page is the page index of the result that should be returned.
   * @param itemCount maximum row_count that should be returned.
   * @return paginated query result. return null if cache entry was not found for the specified id.
   */
  public QueryResult getCachedQueryResult(String id, int page, int itemCount) {
    QueryResult queryResult = queryResults.get(id);
    if (queryResult == null) {
      LOGGER.warning(String.format("Query result '%s' not found", id));
      return null;
    }
    // An empty cached result is returned as page 0 regardless of the requested page.
    if (queryResult.getResult().isEmpty()) {
      LOGGER.warning(String.format("Zero rows for Query result '%s'", id));
      return new QueryResult(queryResult.getFavoriteId(), queryResult.getResult(), 0);
    }

    int rowCount = queryResult.getResult().iterator().next().getValues().size();
    // Pagination only happens when both page and itemCount differ from -1; otherwise the cached
    // object itself is returned.
    if (page != -1 && itemCount != -1) {
      // correct page to the last one, if needed.
      page = Math.min(page, Math.max(rowCount - 1, 0) / itemCount);

      // get rows for the required page:
      int startRow = page * itemCount;
      // With 25 rows and itemCount 10, page is capped at 2, so startRow is 20 and endRow is
      // min(25, 29) = 25.
      int endRow = Math.min(rowCount, (page + 1) * itemCount - 1);

      // create New Device list Columns, containing rows for the required page:
      Collection<DeviceListColumn> paginatedResult =
          DeviceListColumnRepository.getSubSet(queryResult.getResult(), startRow, endRow);
      // The paginated result has a new id that includes the page, and it is not put into the cache
      // here.
      return new QueryResult(queryResult.getFavoriteId(), paginatedResult, page);
    } // otherwise return the whole result.

    return queryResult;
  }
}
