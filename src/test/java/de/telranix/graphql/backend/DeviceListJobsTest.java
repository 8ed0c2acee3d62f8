/*
 * Checks through GraphQL, on a host started once from test-data.json, how the active favorite's
 * filters, sorting, search and paging shape the device list. The host and its store live for the
 * whole class, so each test logs in as a user of its own and state set in one test cannot leak
 * into another. A list result arrives as one object per column, each holding its values in row
 * order, and the assertions read single columns through HostClient.column.
 */
package de.telranix.graphql.backend;

import static de.telranix.graphql.backend.HostClient.column;
import static de.telranix.graphql.backend.HostClient.strings;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Filters, sorting and the device list with its pages.
 */
class DeviceListJobsTest {

    /**
     * The search string goes into a quoted GraphQL string as is, so it must hold no quotes or
     * backslashes.
     */
    private static final String LIST = "getAllDeviceListDataForActiveFavorite(searchString: \"%s\") { id result { columnId values } }";

    /**
     * Shared by every test of the class between start and stop.
     */
    private static HostClient host;

    @BeforeAll
    static void start() throws Exception {
        host = HostClient.start("test-data.json");
    }

    @AfterAll
    static void stop() throws Exception {
        host.stop();
    }

    private static JsonArray deviceList(String user, String searchString) throws Exception {
        return host.query(user, "{ " + String.format(LIST, searchString) + " }")
                .getJsonObject("getAllDeviceListDataForActiveFavorite").getJsonArray("result");
    }

    /**
     * The filters travel as a GraphQL variable, so the JSON held in value needs no escaping inside
     * the query text. setFilters replaces the favorite's whole filter list with this one filter:
     * the later IP filter returns rows that the type filter had removed.
     */
    private static void setFilter(String user, String favoriteId, String filterInfoId, String value) throws Exception {
        JsonObject variables = Json.createObjectBuilder()
                .add("filters", Json.createArrayBuilder().add(Json.createObjectBuilder()
                        .add("filterInfoId", filterInfoId).add("value", value).add("isActive", true)))
                .build();
        host.query(user, "mutation ($filters: [InputFilter]!) { setFilters(favoriteId: \"" + favoriteId
                + "\", inputFilters: $filters) { id } }", variables);
    }

    @Test
    void filtersOfferTheDataAndRemoveRowsThatDoNotMatch() throws Exception {
        JsonArray infos = host.query("alice", "{ getFilterInfo { id parameters } }").getJsonArray("getFilterInfo");
        assertEquals(Arrays.asList("FIL_TYPE", "FIL_ENTITY_OR_SERVICE", "FIL_PROJECT_NAME", "FIL_CONNECTION_TYPE", "FIL_IP_ADDRESS",
                "FIL_IS_MEASUREMENT_DEVICE"), strings(infos, "id"));
        // Only the set of type parameters is checked, so they are sorted before comparing.
        assertEquals(Arrays.asList("Power analyser 604", "Power analyser 96", "Power quality 800", "Virtual meter"),
                strings(infos.getJsonObject(0).getJsonArray("parameters")).stream().sorted().collect(Collectors.toList()));

        String id = host.activeFavoriteId("alice");
        // The active entry is written in lower case yet still selects its type, and the inactive
        // entry selects nothing.
        setFilter("alice", id, "FIL_TYPE", "{\"value\": [{\"selectValue\": \"power analyser 96\", \"isActive\": \"true\"},"
                + " {\"selectValue\": \"Power quality 800\", \"isActive\": \"false\"}]}");
        // Rows come in ascending name order, the default favorite's sorting.
        assertEquals(Arrays.asList("Chiller", "Lighting"), column(deviceList("alice", ""), "name"));
        // The default measurement-device filter is gone, so the type filter is now the first one.
        assertEquals("FIL_TYPE", host.query("alice", "{ getActiveFavorite { filters { filterInfo { id } } } }")
                .getJsonObject("getActiveFavorite").getJsonArray("filters").getJsonObject(0).getJsonObject("filterInfo").getString("id"));

        // The rows' addresses are .30, .20, "--", .10 and .21; the range keeps .20 and .21, so the
        // upper bound is inclusive and a row without an address never matches.
        setFilter("alice", id, "FIL_IP_ADDRESS", "{\"lowerBound\": \"192.0.2.15\", \"upperBound\": \"192.0.2.21\"}");
        assertEquals(Arrays.asList("Compressor", "Welding line"), column(deviceList("alice", ""), "name"));

        // An empty list also drops the measurement-device filter, so six rows come back instead of
        // the usual five.
        host.query("alice", "mutation { setFilters(favoriteId: \"" + id + "\", inputFilters: []) { id } }");
        assertEquals(6, column(deviceList("alice", ""), "name").size());
    }

    @Test
    void sortingOrdersByNameOrNumericallyById() throws Exception {
        String id = host.activeFavoriteId("bob");
        String setSorting = "mutation { setSorting(favoriteId: \"" + id + "\", sorting: %s) { sorting { columnId sortingOrder } } }";

        host.query("bob", String.format(setSorting, "{columnId: \"name\", sortingOrder: DESC}"));
        assertEquals(Arrays.asList("Welding line", "Main feed", "Lighting", "Compressor", "Chiller"), column(deviceList("bob", ""), "name"));
        host.query("bob", String.format(setSorting, "{columnId: \"id\", sortingOrder: ASC}"));
        // The id column is of data type NUMBER, so 12 comes after 4; text order would give 1, 12,
        // 2, 3, 4.
        assertEquals(Arrays.asList("1", "2", "3", "4", "12"), column(deviceList("bob", ""), "id"));
        host.query("bob", String.format(setSorting, "{columnId: \"id\", sortingOrder: DESC}"));
        assertEquals(Arrays.asList("12", "4", "3", "2", "1"), column(deviceList("bob", ""), "id"));

        // Passing null removes the favorite's sorting, and the mutation returns it as null.
        assertTrue(host.query("bob", String.format(setSorting, "null")).getJsonObject("setSorting").isNull("sorting"));
    }

    @Test
    void deviceListShowsTheActiveFavoritesColumnsAndIsSearchedInVisibleColumns() throws Exception {
        // A user without an active favorite yet gets an empty list.
        assertTrue(deviceList("frank", "").isEmpty());
        // Creates this user's default favorite; without it the list would be empty, as for the
        // user above.
        host.activeFavoriteId("carol");
        JsonArray result = deviceList("carol", "");
        // Every column of the favorite appears in its own order, the hidden type column included.
        assertEquals(Arrays.asList("icon_url", "name", "description", "ip_address", "serial_nr", "name_comb_description",
                "entity_or_service", "type", "connection_type", "project_name", "id", "last_reading", "next_reading"),
                strings(result, "columnId"));
        // The virtual device is filtered out and the deleted one is not listed.
        assertEquals(Arrays.asList("Chiller", "Compressor", "Lighting", "Main feed", "Welding line"), column(result, "name"));
        assertEquals(Arrays.asList("Plant server", "Plant server", "Head office", "Head office", "ID 3"), column(result, "entity_or_service"));
        // A device without an address shows "--" in its cell.
        assertEquals(Arrays.asList("192.0.2.30", "192.0.2.20", "--", "192.0.2.10", "192.0.2.21"), column(result, "ip_address"));
        assertEquals("/rest/1/deviceicon/pa96", column(result, "icon_url").get(0));
        // Each date has three two-digit parts, a comma and hours and minutes.
        assertTrue(column(result, "last_reading").stream().allMatch(date -> date.matches("\\d\\d\\.\\d\\d\\.\\d\\d, \\d\\d:\\d\\d")));
        List<String> next = column(result, "next_reading");
        // The fourth row, Main feed, is read hourly, so its next reading falls on a full hour; the
        // first row has no next reading and shows "--".
        assertTrue(next.get(3).matches("\\d\\d\\.\\d\\d\\.\\d\\d, \\d\\d:00 \\(Hourly\\)"), next.get(3));
        assertEquals("--", next.get(0));

        // Search ignores case: the upper-case term still finds one row.
        assertEquals(Collections.singletonList("Main feed"), column(deviceList("carol", "SUPPLY"), "name"));
        // The type column is hidden in the default favorite, so it is not searched.
        assertTrue(column(deviceList("carol", "quality"), "name").isEmpty());

        // A favorite holding only the combined column; it must be set active before the
        // active-favorite query sees it.
        String id = host.query("carol", "mutation { createFavorite(name: \"Combined\", columns: [{columnId: \"name_comb_description\", width: 300,"
                + " isVisible: true}]) { id } }").getJsonObject("createFavorite").getString("id");
        host.query("carol", "mutation { setActiveFavorite(favoriteId: \"" + id + "\") { id } }");
        // The result carries only that column, and the term matches exactly one row through it.
        JsonArray combined = deviceList("carol", "feedincoming");
        assertEquals(Collections.singletonList("name_comb_description"), strings(combined, "columnId"));
        assertEquals(1, column(combined, "name_comb_description").size());
    }

    @Test
    void resultIsKeptByIdAndReadInPages() throws Exception {
        String favoriteId = host.activeFavoriteId("dave");
        // Fetches by favorite id rather than through the active favorite; the result is kept under
        // the returned id.
        JsonObject all = host.query("dave", "{ getAllDeviceListData(favoriteId: \"" + favoriteId + "\", searchString: \"\") { id resultCount } }")
                .getJsonObject("getAllDeviceListData");
        assertEquals(5, all.getInt("resultCount"));
        String resultId = all.getString("id");
        assertEquals(resultId, host.query("dave", "{ getCachedQueryResult(queryResultId: \"" + resultId + "\") { id } }")
                .getJsonObject("getCachedQueryResult").getString("id"));

        // Pages are counted from zero: start page 1 with two items gives the third and fourth
        // rows.
        String page = "{ getPaginatedQueryResult(queryResultId: \"" + resultId + "\", startPage: %d, itemCount: %d) { page result { columnId values } } }";
        JsonObject second = host.query("dave", String.format(page, 1, 2)).getJsonObject("getPaginatedQueryResult");
        assertEquals(Arrays.asList("Lighting", "Main feed"), column(second.getJsonArray("result"), "name"));
        // Five rows in pages of two make pages 0 to 2; start page 9 lies beyond them and is
        // brought back to page 2, which holds only the fifth row.
        JsonObject last = host.query("dave", String.format(page, 9, 2)).getJsonObject("getPaginatedQueryResult");
        assertEquals(2, last.getInt("page"));
        assertEquals(Collections.singletonList("Welding line"), column(last.getJsonArray("result"), "name"));
        // With five items per page there is only page 0, so start page 1 falls back to it and
        // returns all five rows.
        JsonObject whole = host.query("dave", String.format(page, 1, 5)).getJsonObject("getPaginatedQueryResult");
        assertEquals(0, whole.getInt("page"));
        assertEquals(5, column(whole.getJsonArray("result"), "name").size());

        // An unknown result id gives null rather than a GraphQL error, since query fails on any
        // error.
        assertTrue(host.query("dave", "{ getCachedQueryResult(queryResultId: \"unknown\") { id } }").isNull("getCachedQueryResult"));
    }

    @Test
    void activeFavoritesPagesUseTheItemCountOrTheUsersPageSize() throws Exception {
        host.activeFavoriteId("erin");
        JsonArray page = host.query("erin", "{ getPaginatedDeviceListDataForActiveFavorite(startPage: 1, itemCount: 2, searchString: \"\")"
                + " { columnId values } }").getJsonArray("getPaginatedDeviceListDataForActiveFavorite");
        // The same zero-based paging as for a kept result: the second page of two rows.
        assertEquals(Arrays.asList("Lighting", "Main feed"), column(page, "name"));

        // The stored page size of 3 sets the page length when no item count is given.
        host.query("erin", "mutation { setUserPageSize(pageSize: 3) }");
        JsonArray usersPage = host.query("erin", "{ getPaginatedDeviceListDataForActiveFavoriteWithUsersPageSize(startPage: 0,"
                + " searchString: \"\") { columnId values } }").getJsonArray("getPaginatedDeviceListDataForActiveFavoriteWithUsersPageSize");
        assertEquals(Arrays.asList("Chiller", "Compressor", "Lighting"), column(usersPage, "name"));
    }
}
