package de.telranix.graphql.backend.queryresult;

import de.telranix.graphql.backend.devicelist.DeviceListColumn;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.CRC32;

public class QueryResult {
  private static final String QUERY_RESULT_BASE_ID = "QueryResult";
  /** id is used to cache generated query result, and keep track of pagination state. */
  private String id;
  private final String favoriteId;
  private Collection<DeviceListColumn> result;
  private final int page;

  public QueryResult(String favoriteId, Collection<DeviceListColumn> result) {
    this(favoriteId, result, -1);
  }

  /**
   * Constructs new QueryResult.
   *
   * @param favoriteId id of favorite used to generate the result.
   * @param result queried data
   * @param page page index of the result, -1 if the result is not paginated.
   */
  public QueryResult(String favoriteId, Collection<DeviceListColumn> result, int page) {
    // The id joins favorite id, page and a CRC32 of the column ids, so the same favorite and page
    // with different columns gets a different cache key; a result of -1 page yields "__-1__" in
    // the id.
    this.id =
        String.format(
            "%s__%s__%d__%s", QUERY_RESULT_BASE_ID, favoriteId, page, crc32(result));
    this.favoriteId = favoriteId;
    this.result = result;
    this.page = page;
  }

  public String getId() {
    return id;
  }

  public String getFavoriteId() {
    return favoriteId;
  }

  /**
   * Returns a new list on each call, so callers can reorder it without touching the stored
   * collection.
   */
  public List<DeviceListColumn> getResult() {
    return new ArrayList<>(result);
  }

  /**
   * The id is recomputed here so the cache key follows the new columns; an id cached before this
   * call no longer matches.
   */
  public void setResult(List<DeviceListColumn> result) {
    this.result = result;
    this.id =
        String.format("%s__%s__%d__%s", QUERY_RESULT_BASE_ID, favoriteId, page, crc32(result));
  }

  public int getPage() {
    return page;
  }

  /**
   * Row count is taken from the first column's values only; an empty result counts as zero rows.
   */
  public int resultCount() {
    return result.isEmpty() ? 0 : result.iterator().next().getValues().size();
  }

  /** calculate a CRC32 hash over the ids of the DeviceListColumns. */
  private static String crc32(Collection<DeviceListColumn> result) {
    // Column ids are joined with "_" before hashing, so the checksum depends on column order as
    // well as content.
    CRC32 crc = new CRC32();
    crc.update(
        result.stream()
            .map(DeviceListColumn::getId)
            .collect(Collectors.joining("_"))
            .getBytes(StandardCharsets.UTF_8));
    return "" + crc.getValue();
  }
}
