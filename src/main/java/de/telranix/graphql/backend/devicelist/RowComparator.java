package de.telranix.graphql.backend.devicelist;

import de.telranix.graphql.backend.column.Column;
import de.telranix.graphql.backend.column.EDataType;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders rows (<code>Map&lt;Column.id, Value&gt;</code>) by the value in one column: numerically for
 * a column of data type NUMBER, as text otherwise.
 */
public class RowComparator implements Comparator<Map<String, String>> {

    private final Comparator<String> valueComparator;
    private final String columnId;

    public RowComparator(String columnId) {
        this.columnId = columnId;
        // The data type is looked up once. NUMBER values are parsed on every compare, so "12"
        // sorts after "4", and a non-numeric value throws NumberFormatException.
        this.valueComparator = Column.getById(columnId).getDataType() == EDataType.NUMBER
                ? Comparator.comparing(Double::valueOf)
                : String.CASE_INSENSITIVE_ORDER;
    }

    @Override
    public int compare(Map<String, String> row1, Map<String, String> row2) {
        // A row without a value for the column sorts before all others.
        return Comparator.nullsFirst(valueComparator).compare(row1.get(columnId), row2.get(columnId));
    }
}
