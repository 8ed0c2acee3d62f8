/*
 * Serves the result field of a QueryResult to GraphQL and hands out only the columns whose Column
 * definition is fetchable, while the QueryResult itself keeps every column.
 */
package de.telranix.graphql.backend.queryresult;

import com.coxautodev.graphql.tools.GraphQLResolver;

import de.telranix.graphql.backend.column.Column;
import de.telranix.graphql.backend.devicelist.DeviceListColumn;

import java.util.List;
import java.util.stream.Collectors;

// filter Columns by whether they are fetchable
public class QueryResultResolver implements GraphQLResolver<QueryResult> {

  public List<DeviceListColumn> getResult(QueryResult queryResult) {
    // Streams over the copy that getResult returns, so filtering here never shrinks the list
    // stored in the QueryResult.
    return queryResult.getResult().stream()
        .filter(deviceListColumn -> Column.getById(deviceListColumn.getColumnId()).isFetchable())
        .collect(Collectors.toList());
  }
}
