/*
 * Checks through GraphQL, on a host started once from test-data.json, the column catalogue, device
 * templates, the store's listings and wipe commands, and that each request runs under its own
 * login and locale. The store is shared by all tests of the class, so each test works under a
 * login of its own. The locale chosen per request is read from FINE log records that a handler
 * collects for the length of one test.
 */
package de.telranix.graphql.backend;

import static de.telranix.graphql.backend.HostClient.strings;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.json.JsonArray;
import javax.json.JsonObject;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The column catalogue, device templates, the store and the per-request user and locale.
 */
class HostJobsTest {

    private static HostClient host;

    @BeforeAll
    static void start() throws Exception {
        host = HostClient.start("test-data.json");
    }

    @AfterAll
    static void stop() throws Exception {
        host.stop();
    }

    @Test
    void columnCatalogueListsTheFetchableColumnsWithTheirTexts() throws Exception {
        JsonArray columns = host.query("alice", "{ allColumns { id title displayName description dataType isSortable isSearchable"
                + " isVisibleByDefault } }").getJsonArray("allColumns");
        // The catalogue has 13 columns; is_measurement_device is not among them although a filter
        // is built on it.
        assertEquals(13, columns.size());
        assertFalse(strings(columns, "id").contains("is_measurement_device"));
        JsonObject id = columns.getJsonObject(0);
        assertEquals(Arrays.asList("id", "Device ID", "ID", "Id of the device in its project", "NUMBER"),
                Arrays.asList(id.getString("id"), id.getString("title"), id.getString("displayName"), id.getString("description"),
                        id.getString("dataType")));
        // id can be sorted and searched but is hidden by default.
        assertTrue(id.getBoolean("isSortable") && id.getBoolean("isSearchable") && !id.getBoolean("isVisibleByDefault"));
        assertFalse(columns.getJsonObject(11).getBoolean("isSortable"));
    }

    @Test
    void deviceTemplatesAreStoredWithoutBlankIdsAndLinkTheFirst() throws Exception {
        // The blank entry " " is dropped on storing, and the other ids keep their order.
        JsonObject set = host.query("alice", "mutation { setDeviceTemplate(projectName: \"Plant 2\", deviceId: 3, templateIds: [\"t-1\", \" \","
                + " \"t-2\"]) { templateIds } }").getJsonObject("setDeviceTemplate");
        assertEquals(Arrays.asList("t-1", "t-2"), strings(set.getJsonArray("templateIds")));
        JsonObject read = host.query("alice", "{ getDeviceTemplate(projectName: \"Plant 2\", deviceId: 3) { id templateIds url } }")
                .getJsonObject("getDeviceTemplate");
        // The template id joins project name and device id with two underscores.
        assertEquals("Plant 2__3", read.getString("id"));
        assertEquals(Arrays.asList("t-1", "t-2"), strings(read.getJsonArray("templateIds")));
        // The link uses the first template id and carries project and device as percent-encoded
        // JSON.
        assertEquals("/energy/de/dashboard.html#t-1#{%22project%22:%22Plant%202%22,%22device%22:3}#view", read.getString("url"));
        // A device without templates gives an empty url rather than null.
        assertEquals("", host.query("alice", "{ getDeviceTemplate(projectName: \"Plant 2\", deviceId: 4) { url } }")
                .getJsonObject("getDeviceTemplate").getString("url"));
    }

    @Test
    void listingsShowWhatWasStored() throws Exception {
        String id = host.activeFavoriteId("bob");
        // Sets a descending sorting and runs the list once, so the store holds a sorting and
        // device list columns for this favorite.
        host.query("bob", "mutation { setSorting(favoriteId: \"" + id + "\", sorting: {columnId: \"id\", sortingOrder: DESC}) { id } }");
        host.query("bob", "{ getAllDeviceListDataForActiveFavorite(searchString: \"\") { id } }");

        JsonObject store = host.query("bob", "{ allFavorites { id columns { columnId } filters { favoriteId } sorting { columnId } }"
                + " allColumnRefs { favoriteId column { id } } allFilters { favoriteId filterInfoId } allSortings { favoriteId columnId"
                + " sortingOrder } allDeviceListColumns { columnId values } allUsers { id activeFavorite { id } favoriteList { id } } }");
        JsonObject favorite = store.getJsonArray("allFavorites").getValuesAs(JsonObject.class).stream()
                .filter(f -> f.getString("id").equals(id)).findFirst().orElseThrow(AssertionError::new);
        // The favorite shows 13 columns while the store holds 14 column refs for it whose column
        // is set.
        assertEquals(13, favorite.getJsonArray("columns").size());
        assertEquals("id", favorite.getJsonObject("sorting").getString("columnId"));
        assertEquals(14, store.getJsonArray("allColumnRefs").getValuesAs(JsonObject.class).stream()
                .filter(ref -> ref.getString("favoriteId").equals(id) && !ref.isNull("column")).count());
        assertTrue(store.getJsonArray("allFilters").getValuesAs(JsonObject.class).stream()
                .anyMatch(filter -> filter.getString("favoriteId").equals(id)));
        assertTrue(store.getJsonArray("allSortings").getValuesAs(JsonObject.class).stream()
                .anyMatch(sorting -> sorting.getString("favoriteId").equals(id) && sorting.getString("sortingOrder").equals("DESC")));
        assertEquals(14, store.getJsonArray("allDeviceListColumns").size());
        JsonObject bob = store.getJsonArray("allUsers").getValuesAs(JsonObject.class).stream()
                .filter(user -> user.getString("id").equals("bob")).findFirst().orElseThrow(AssertionError::new);
        assertEquals(id, bob.getJsonObject("activeFavorite").getString("id"));
        // The user record links the active favorite and lists it as its only favorite.
        assertEquals(Collections.singletonList(id), strings(bob.getJsonArray("favoriteList"), "id"));
    }

    @Test
    void wipeRemovesTheGivenKeysOrTheWholeStore() throws Exception {
        String first = host.activeFavoriteId("carol");
        host.query("carol", "mutation { setUserPageSize(pageSize: 5) }");
        String listings = "{ allFavorites { id } allColumnRefs { id } allFilters { id } allSortings { id } allUsers { id } }";
        // The wipe commands go in as the favorite id of getAllDeviceListData, which then answers
        // null.
        String wipe = "{ getAllDeviceListData(favoriteId: \"%s\", searchString: \"\") { id } }";

        // WIPE_KEY followed by a key removes that key alone: sortings go, while favorites and
        // filters stay.
        assertTrue(host.query("carol", String.format(wipe, "WIPE_KEY:KEY_SORTINGS")).isNull("getAllDeviceListData"));
        JsonObject afterKey = host.query("carol", listings);
        assertTrue(afterKey.getJsonArray("allSortings").isEmpty());
        assertFalse(afterKey.getJsonArray("allFavorites").isEmpty());
        assertFalse(afterKey.getJsonArray("allFilters").isEmpty());

        // WIPE_STORE empties every listing, users included.
        host.query("carol", String.format(wipe, "WIPE_STORE"));
        JsonObject afterStore = host.query("carol", listings);
        assertTrue(afterStore.values().stream().allMatch(listing -> listing.asJsonArray().isEmpty()), afterStore::toString);
        // Reading the favorites again makes a new default favorite with a new id, and the page
        // size of 5 set above is back at its default of 20.
        JsonObject info = host.query("carol", "{ getUserFavorites { activeFavorite { id } pageSize } }").getJsonObject("getUserFavorites");
        assertFalse(info.getJsonObject("activeFavorite").getString("id").equals(first));
        assertEquals(20, info.getInt("pageSize"));
    }

    @Test
    void eachRequestRunsAsItsLoginInItsLocale() throws Exception {
        String dave = host.activeFavoriteId("dave");
        String erin = host.activeFavoriteId("erin");
        // A user sees only their own favorites.
        assertEquals(Collections.singletonList(dave), strings(host.query("dave", "{ getUserFavorites { favorites { id } } }")
                .getJsonObject("getUserFavorites").getJsonArray("favorites"), "id"));
        assertFalse(dave.equals(erin));
        // A request without a login is refused with HTTP 401.
        assertEquals(401, host.send(null, null, "{ allColumns { id } }", null).statusCode());

        List<Object> locales = new ArrayList<>();
        // The locale chosen for each request is logged by this logger with the locale as first
        // parameter; the handler collects them in call order.
        Logger logger = Logger.getLogger(NbBundleLocaleSetter.class.getName());
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                locales.add(record.getParameters()[0]);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // Without FINE the records would not be logged and the list would stay empty.
        logger.setLevel(Level.FINE);
        logger.addHandler(handler);
        try {
            // The first login gets FRANCE although the header asks for it-IT, while the second
            // gets ITALY from the header.
            host.post("bob", "it-IT", "{ allColumns { id } }", null);
            host.post("dave", "it-IT", "{ allColumns { id } }", null);
            // Without a header the default locale is used.
            host.post("dave", null, "{ allColumns { id } }", null);
            // With the property set to false the header is no longer used as a fallback, and the
            // default locale is logged again.
            System.setProperty("pasw-feature-use-browser-language-as-fallback", "false");
            host.post("dave", "it-IT", "{ allColumns { id } }", null);
        } finally {
            // Cleared in finally, whatever the outcome, so later requests use the header again;
            // the handler is removed so it collects nothing more.
            System.clearProperty("pasw-feature-use-browser-language-as-fallback");
            logger.removeHandler(handler);
        }
        assertEquals(Arrays.asList(Locale.FRANCE, Locale.ITALY, Locale.getDefault(), Locale.getDefault()), locales);
    }
}
