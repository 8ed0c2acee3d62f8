package de.telranix.graphql.backend.devicelist;

import de.telranix.graphql.backend.column.Column;
import de.telranix.graphql.backend.filter.IFilter;
import de.telranix.graphql.backend.sorting.ESortingOrder;
import de.telranix.graphql.backend.sorting.Sorting;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonValue;

/**
 * Custom version of a <em>DeviceListColumnHandler</em>.
 * This manages additional "client" steps on the already fetched <em>DeviceListColumn</em>s.
 * This is a list where every entry is a whole column.
 * For sorting and searching, this class transforms this source into a row representation:
 * a list of type <code>Map&lt;String, String&gt;</code> where every entry is a row as
 * <code>&lt;Column.id, Value&gt;</code>.
 */
public class DeviceListColumnHandler {

    private static final Logger LOGGER = Logger.getLogger(DeviceListColumnHandler.class.getName());
    
    /**
     * Given a <em>DeviceListColumn</em> list, applies all filters on the columns which are found inside
     * the map and removes values which do not match them.
     * As a row is represented by a list entry in every column (and we do not know what columns are set to filter),
     * they all have to be deleted.
     * 
     * @param deviceListColumnList The columns to filter.
     * @param columnToFilterMap Can contain multiple Column.id and their corresponding filter(s).
     */
    public static void applyFilters(List<DeviceListColumn> deviceListColumnList, Map<String, List<IFilter>> columnToFilterMap) {
        LOGGER.fine(() -> String.format("Applying filters with: %s", columnToFilterMap.toString()));
        
        // For every column
        for (DeviceListColumn deviceListColumn : deviceListColumnList) {
            
            // Get every filter that is set to filter this column
            final List<IFilter> columnFilters = 
                columnToFilterMap.get(deviceListColumn.getColumnId().toUpperCase());
            
            // If there is any filter set
            if (columnFilters != null) {
                
                // For every row in column
                for (int rowIndex = 0; rowIndex < deviceListColumn.getValues().size(); rowIndex++) {
                    // One failing filter drops the row from every column, so all columns must keep
                    // the same number of values.
                    String value = deviceListColumn.getValues().get(rowIndex);
                    
                    // Apply ALL filters to value
                    for (IFilter filter : columnFilters) {
                        
                        // When there is any filter which does not match the value, remove it
                        if (!filter(value, filter)) {
                            removeRow(deviceListColumnList, rowIndex);
                            // Stepping back keeps the next row, which has shifted into this index,
                            // from being skipped.
                            rowIndex--; // Set back index, because a row has been removed from the List.
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Sorts a given <em>DeviceListColumn</em> list by the given column in the given <em>ESortingOrder</em>.
     * The virtual row representation is then mapped back to the <code>DeviceListColumn</code> list.
     *
     * @param deviceListColumnList The list to be sorted.
     * @param sorting The sort parameters.
     */
    public static void applySorting(List<DeviceListColumn> deviceListColumnList, Sorting sorting) {
        LOGGER.fine(() -> String.format("Applying sortings with: %s", sorting.toString()));

        // Sort key is lower-cased, so it only matches column ids stored in lower case in the row
        // maps.
        final String columnId = sorting.getColumnId().toLowerCase();
        final ESortingOrder order = sorting.getSortingOrder();
        List<Map<String, String>> virtualRows;

        // Checked before transforming, because the row transform reads the first column to count
        // rows.
        if (deviceListColumnList.isEmpty()) {
            return;
        }
        
        // Transform column representation to row representation
        virtualRows = transformDeviceListColumnsToRows(deviceListColumnList);
        
        // Sort rows
        Collections.sort(virtualRows, new RowComparator(columnId));
        
        // Reverse list when sorting DESCENDING
        if (order.equals(ESortingOrder.DESC)) {
            // Descending is ascending order reversed, so equal rows also end up in reversed
            // relative order.
            Collections.reverse(virtualRows);
        }
        
        // Map rows to columns
        mapRowsToDeviceListColumns(virtualRows, deviceListColumnList);
    }

    /**
     * Keeps only the rows in which any of the given columns contains the search string (case insensitive).
     * @param deviceListColumnList The list to be searched.
     * @param columnIdsToSearch The columns to search in.
     * @param searchString The string to search for.
     */
    public static void applySearch(List<DeviceListColumn> deviceListColumnList, Set<String> columnIdsToSearch, String searchString) {
        LOGGER.fine(() -> String.format("Applying search on columns: %s, with searchString: %s", columnIdsToSearch.toString(), searchString));
        List<Map<String, String>> virtualRows;

        if (deviceListColumnList.isEmpty() || columnIdsToSearch.isEmpty()) {
            return;
        }

        // Transform column representation to row representation
        virtualRows = transformDeviceListColumnsToRows(deviceListColumnList);

        // Filter rows
        virtualRows = virtualRows.stream()
                .filter(row -> row.keySet().stream()
                        .anyMatch(columnId ->
                                columnIdsToSearch.contains(columnId) &&
                                stringFilter(getEntryText(columnId, row.get(columnId)), searchString, false, false)
                        )
                )
                .collect(Collectors.toList());

        // Map rows to columns
        mapRowsToDeviceListColumns(virtualRows, deviceListColumnList);
    }

    /**
     * Removes the column's combine separator from an entry, if the column has one.
     * Used for applying searches to a returned entry.
     * @param columnId
     * @param entry
     * @return The raw text of a Column's entry.
     */
    private static String getEntryText(String columnId, String entry) {
        // Assumes every searched column id resolves to a Column; an unknown id fails here.
        String combineSeparator = Column.getById(columnId).getCombineSeparator();
        return combineSeparator == null ? entry : entry.replace(combineSeparator, "");
    }

    /**
     * Transforms the column representation of a <em>DeviceListColumn</em> list into a row representation.
     * @param deviceListColumnList
     * @return The <em>Map</em> representation of a <em>DeviceListColumn</em> list.
     */
    private static List<Map<String, String>> transformDeviceListColumnsToRows(List<DeviceListColumn> deviceListColumnList) {
        // Row count comes from the first column only; a shorter column would throw when its values
        // are read by index.
        final int numOfRows = deviceListColumnList.get(0).getValues().size();
        final List<Map<String, String>> rowList = new ArrayList<>();
        
        // For every single row...
        for (int i = 0; i < numOfRows; i++) {
            // Rows are keyed by column id, so two columns with the same id would collapse into one
            // entry.
            Map<String, String> row = new HashMap<>();
            
            // Convert values from all columns to one entry
            for (DeviceListColumn deviceListColumn : deviceListColumnList) {
                row.put(deviceListColumn.getColumnId(), deviceListColumn.getValues().get(i));
            }
            
            rowList.add(row);
        }
        
        return rowList;
    }
    
    /**
     * Transforms a given <em>Map</em> list back to the <em>DeviceListColumn</em> list with it's entries set as values.
     * @param rows
     * @param deviceListColumnList 
     */
    private static void mapRowsToDeviceListColumns(
        List<Map<String, String>> rows,
        List<DeviceListColumn> deviceListColumnList
    ) {
        // For every column
        deviceListColumnList.forEach(deviceListColumn -> {
            List<String> newValues = new ArrayList<>();
            
            // For every row
            rows.forEach(row -> {
                // Rows are rebuilt in the new order; an empty row list leaves every column with no
                // values.
                newValues.add(row.get(deviceListColumn.getColumnId()));
            });
            
            // Map new values for column
            deviceListColumn.setValues(newValues);
        });
    }

    /**
     * Removes the entry at the given row position in all columns.
     * @param deviceListColumnList
     * @param rowIndex 
     */
    private static void removeRow(List<DeviceListColumn> deviceListColumnList, int rowIndex) {
        // Remove row from every column
        for (DeviceListColumn deviceListColumn : deviceListColumnList) {
            // Removes by int index, not by value, because the argument is a primitive int.
            deviceListColumn.getValues().remove(rowIndex);
        }
    }
    
    /**
     * Returns a boolean which represents if a given value passes a given filter.
     * @param value
     * @param filter
     * @return  True: value passes filter. False: value fails filter.
     */
    private static boolean filter(String value, IFilter filter) {
        // Inactive filters pass every value.
        if(!filter.isActive()) { return true; }
        
        try {
            // The filter value is itself a JSON object string whose fields depend on the filter
            // name.
            final JsonObject jo = Json.createReader(new StringReader(filter.value())).readObject();
            
            switch (filter.name()) {
                case "ipRangeFilter":
                    return ipRangeFilter(
                        value, jo.getString("lowerBound"), jo.getString("upperBound")
                    );
                case "numberRangeFilter":
                    return numberRangeFilter(
                        value, Long.parseLong(jo.getString("lowerBound")), Long.parseLong(jo.getString("upperBound"))
                    );
                case "exactStringFilter":
                    return stringFilter(
                        value, jo.getString("value"), true, false
                    );
                case "multiSelectFilter":
                    return multiSelectFilter(value, jo);
                case "exactCaseSensitiveStringFilter":
                    return stringFilter(
                            value, jo.getString("value"), true, true
                    );
                case "simpleStringFilter":
                    return stringFilter(
                        value, jo.getString("value"), false, false
                    );
                case "simpleCaseSensitiveStringFilter":
                    return stringFilter(
                            value, jo.getString("value"), false, true
                    );
                // Unknown filter names let every value through.
                default: return true;
            }
        }
        catch(Exception ex) {
            LOGGER.log(Level.WARNING, ex, () -> "Error in filter!");
            return false;
        }
    }
    
    /**
     * Returns a boolean which represents if the given value passes the given ip rang or not.
     * Converts the IP addresses to longs and then does a range check.
     * @param ipAddress Need to be transformed to a long which can be compared.
     * @param lowerBoundIP Need to be transformed to a long which can be compared.
     * @param upperBoundIP Need to be transformed to a long which can be compared.
     * @return true if the IP address is inside the given range, else false.
     */
    private static boolean ipRangeFilter(String ipAddress, String lowerBoundIP, String upperBoundIP) {
        final long lowerBound = ipToLong(lowerBoundIP);
        final long upperBound = ipToLong(upperBoundIP);
        final long ipNumber   = ipToLong(ipAddress);
        
        // Any malformed address or bound rejects the value instead of throwing.
        if(lowerBound == -1 || upperBound == -1 || ipNumber == -1) { return false; }
        return (ipNumber >= lowerBound && ipNumber <= upperBound);
    }
    
    /**
     * Returns a boolean which represents if the given value is inside the given range.
     *
     * @param value
     * @param lowerBound
     * @param upperBound
     * @return true if value is inside given range, else false.
     */
    private static boolean numberRangeFilter(String value, long lowerBound, long upperBound) {
        // A non-numeric value throws here and is treated as a failed filter by the caller.
        long valueLong = Long.parseLong(value);
        return (valueLong >= lowerBound && valueLong <= upperBound);
    }
    
    /**
     * Returns a boolean which represents if the given value matches the given filter.
     * @param value
     * @param filterValue The string to filter
     * @param exactMatch
     * @param caseSensitive
     * @return If exact match: <code>value.equals(filterValue)</code>, else <code>value.contains(filterValue)</code>;
     *         both compared upper case when not case sensitive. False on error.
     */
    private static boolean stringFilter(String value, String filterValue, boolean exactMatch, boolean caseSensitive) {
        try {
            // Upper-casing both sides makes the comparison case insensitive; a null value or
            // filter lands in the catch and returns false.
            if(!caseSensitive) {
                value = value.toUpperCase();
                filterValue = filterValue.toUpperCase();
            }
            return exactMatch ? value.equals(filterValue) : value.contains(filterValue);
        }
        catch(Exception ex) {
            LOGGER.log(Level.WARNING, ex, () -> "Error in stringFilter!");
            return false;
        }
    }

    /**
     * Reads the select values from the json object and checks if the given value matches an active one.
     * @param value The value to be checked.
     * @param jo
     * @return True if any active select value equals the value (case insensitive), else false.
     */
    private static boolean multiSelectFilter(String value, JsonObject jo) {
        try {
            JsonArray filterValues = jo.getJsonArray("value");

            for (JsonValue filterValue : filterValues) {
                // Each array element is reparsed from its text so its fields can be read as an
                // object.
                JsonObject filterValueObj = Json.createReader(new StringReader(filterValue.toString())).readObject();

                // Get select value and its state (isActive)
                String selectValue = filterValueObj.getString("selectValue");
                // isActive is stored as a string, so only "true" in any case turns the entry on.
                boolean isActive = Boolean.parseBoolean(filterValueObj.getString("isActive"));

                // Filter is active: Check if value matches filter value
                if(isActive && value.equalsIgnoreCase(selectValue)) { return true; }
            }

            return false;
        }
        catch (Exception e) {
            LOGGER.log(Level.WARNING, e, () -> "Error reading JSONArray.");
            return false;
        }
    }
    
    /**
     * Takes given IP address and returns the long representation.
     * @param ipAddress 
     * @return The long representation, or -1 if the address does not have four parts.
     */
    private static long ipToLong(String ipAddress) {
        final String[] ipAddressInArray = ipAddress.split("\\.");

        // Anything without exactly four dot-separated parts, such as an IPv6 address, is rejected
        // with -1.
        if(ipAddressInArray.length != 4) { return -1; }
        
        // Calculate long value
        long result = 0;
        for (int i = 3; i >= 0; i--) {
            // Octets are not range checked, so a part above 255 bleeds into the next octet's bits,
            // and a non-numeric part throws.
            long ip = Long.parseLong(ipAddressInArray[3 - i]);
            result |= ip << (i * 8);
        }

        return result;
    }
}
