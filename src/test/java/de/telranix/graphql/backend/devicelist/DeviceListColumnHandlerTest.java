/*
 * Checks DeviceListColumnHandler.applyFilters on columns held in memory. The helper builds two
 * columns with the same values and makes one filter from a kind and a JSON value. It maps that
 * filter to column ids with QueryResultFilter.getColumnIdsToFilters, applies it and returns the
 * rows that are left. The test walks through each filter kind, then an inactive filter, an unknown
 * kind and a value that is not JSON.
 */
package de.telranix.graphql.backend.devicelist;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.telranix.graphql.backend.filter.Filter;
import de.telranix.graphql.backend.queryresult.QueryResultFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The filter kinds that a favorite's filters name, applied as the device list applies them.
 */
class DeviceListColumnHandlerTest {

    /**
     * Both columns start with their own copies of the same values. The check below asserts that
     * they end up equal, so a row that is filtered out must be dropped from every column.
     */
    private static List<String> filter(List<String> values, String kind, String value, boolean isActive) {
        List<DeviceListColumn> columns = Arrays.asList(new DeviceListColumn("1", "name", new ArrayList<>(values)),
                new DeviceListColumn("2", "id", new ArrayList<>(values)));
        // The kind goes in front of ":name" in the filter's name. Only the kind, the value and
        // isActive change between calls.
        Filter filter = Filter.builder().name(kind + ":name").favoriteId("f").filterInfoId("FIL_TYPE").value(value).isActive(isActive).build();
        DeviceListColumnHandler.applyFilters(columns, QueryResultFilter.getColumnIdsToFilters(Collections.singletonList(filter)));
        assertEquals(columns.get(0).getValues(), columns.get(1).getValues());
        return columns.get(0).getValues();
    }

    @Test
    void eachFilterKindKeepsTheMatchingRowsOnly() {
        List<String> ips = Arrays.asList("192.0.2.9", "192.0.2.10", "192.0.2.20", "192.0.2.21", "--", "2001:db8::1");
        assertEquals(Arrays.asList("192.0.2.10", "192.0.2.20"),
                filter(ips, "ipRangeFilter", "{\"lowerBound\": \"192.0.2.10\", \"upperBound\": \"192.0.2.20\"}", true));
        // Both bounds are inclusive, so 5 and 10 stay, while 4, 11 and the non-number x are
        // dropped.
        assertEquals(Arrays.asList("5", "10"),
                filter(Arrays.asList("4", "5", "10", "11", "x"), "numberRangeFilter", "{\"lowerBound\": \"5\", \"upperBound\": \"10\"}", true));

        List<String> names = Arrays.asList("Main feed", "main FEED", "Feed");
        // Case is ignored, so "Main feed" and "main FEED" match while "Feed" does not.
        assertEquals(names.subList(0, 2), filter(names, "exactStringFilter", "{\"value\": \"main feed\"}", true));
        assertEquals(names.subList(0, 1), filter(names, "exactCaseSensitiveStringFilter", "{\"value\": \"Main feed\"}", true));
        // All three rows contain "feed" when case is ignored. With case kept, only "Main feed"
        // contains it.
        assertEquals(names, filter(names, "simpleStringFilter", "{\"value\": \"feed\"}", true));
        assertEquals(names.subList(0, 1), filter(names, "simpleCaseSensitiveStringFilter", "{\"value\": \"feed\"}", true));
        // Only the entry marked isActive true counts. "FEED" keeps "Feed" regardless of case, yet
        // not "main FEED", so this is an exact match rather than a contains match.
        assertEquals(names.subList(2, 3), filter(names, "multiSelectFilter",
                "{\"value\": [{\"selectValue\": \"main feed\", \"isActive\": \"false\"}, {\"selectValue\": \"FEED\", \"isActive\": \"true\"}]}", true));

        // An inactive filter and an unknown kind both leave every row, while a value that is not
        // JSON removes every row.
        assertEquals(names, filter(names, "exactStringFilter", "{\"value\": \"nothing\"}", false));
        assertEquals(names, filter(names, "unknownFilter", "{}", true));
        assertEquals(Collections.emptyList(), filter(names, "exactStringFilter", "not json", true));
    }
}
