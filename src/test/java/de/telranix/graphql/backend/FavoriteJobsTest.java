/*
 * Checks through GraphQL how favorites are created, chosen, changed and deleted, and that user
 * settings are kept, on a host started once from test-data.json. The store is shared by all tests
 * of the class, so each test works under a login of its own. Most calls ask for the same favorite
 * fields, so answers from different queries can be compared directly.
 */
package de.telranix.graphql.backend;

import static de.telranix.graphql.backend.HostClient.strings;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.json.JsonObject;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Favorites and user settings.
 */
class FavoriteJobsTest {

    /**
     * Selection set reused by the favorite queries and mutations here.
     */
    private static final String FAVORITE_FIELDS = "{ id name columns { columnId width isVisible } sorting { columnId sortingOrder } filters { filterInfoId } }";
    private static final List<String> DEFAULT_COLUMNS = Arrays.asList("icon_url", "name", "description", "ip_address", "serial_nr",
            "name_comb_description", "entity_or_service", "type", "connection_type", "project_name", "id", "last_reading", "next_reading");

    private static HostClient host;

    @BeforeAll
    static void start() throws Exception {
        host = HostClient.start("test-data.json");
    }

    @AfterAll
    static void stop() throws Exception {
        host.stop();
    }

    /**
     * The first call for a user creates the default favorite and makes it active.
     */
    private static JsonObject userFavorites(String user) throws Exception {
        return host.query(user, "{ getUserFavorites { activeFavorite " + FAVORITE_FIELDS + " favorites { id } pageSize isListOverViewVisible } }")
                .getJsonObject("getUserFavorites");
    }

    /**
     * columns is pasted after the name argument as is, so it must be empty or begin with a comma;
     * empty gives the default columns.
     */
    private static JsonObject createFavorite(String user, String columns) throws Exception {
        return host.query(user, "mutation { createFavorite(name: \"Mine\"" + columns + ") " + FAVORITE_FIELDS + " }")
                .getJsonObject("createFavorite");
    }

    @Test
    void firstCallCreatesTheActiveDefaultFavorite() throws Exception {
        JsonObject info = userFavorites("alice");
        JsonObject favorite = info.getJsonObject("activeFavorite");
        assertEquals("All devices", favorite.getString("name"));
        assertEquals(DEFAULT_COLUMNS, strings(favorite.getJsonArray("columns"), "columnId"));
        assertEquals("name", favorite.getJsonObject("sorting").getString("columnId"));
        assertEquals("ASC", favorite.getJsonObject("sorting").getString("sortingOrder"));
        // The default favorite starts with the measurement-device filter, which hides the virtual
        // device from the list.
        assertEquals(Collections.singletonList("FIL_IS_MEASUREMENT_DEVICE"), strings(favorite.getJsonArray("filters"), "filterInfoId"));
        // Default user settings: page size 20 and the list overview hidden.
        assertEquals(20, info.getInt("pageSize"));
        assertFalse(info.getBoolean("isListOverViewVisible"));

        // A second call finds the existing favorite instead of adding another one.
        JsonObject again = userFavorites("alice");
        assertEquals(favorite.getString("id"), again.getJsonObject("activeFavorite").getString("id"));
        assertEquals(1, again.getJsonArray("favorites").size());
    }

    @Test
    void createdFavoriteKeepsItsColumnsAndSortsByTheLeftmostVisibleSortableOne() throws Exception {
        String defaultId = userFavorites("bob").getJsonObject("activeFavorite").getString("id");
        // Sorting passes over name because it is hidden, and over icon_url although it is visible
        // and leftmost, and lands on type.
        JsonObject favorite = createFavorite("bob", ", columns: [{columnId: \"name\", width: 90, isVisible: false},"
                + " {columnId: \"icon_url\", width: 50, isVisible: true}, {columnId: \"type\", width: 70, isVisible: true}]");
        assertEquals(Arrays.asList("name", "icon_url", "type"), strings(favorite.getJsonArray("columns"), "columnId"));
        // The width given for each column is kept.
        assertEquals(90, favorite.getJsonArray("columns").getJsonObject(0).getInt("width"));
        assertEquals("type", favorite.getJsonObject("sorting").getString("columnId"));
        assertEquals(Collections.singletonList("FIL_IS_MEASUREMENT_DEVICE"), strings(favorite.getJsonArray("filters"), "filterInfoId"));

        // Without columns a new favorite gets the default columns.
        assertEquals(DEFAULT_COLUMNS, strings(createFavorite("bob", "").getJsonArray("columns"), "columnId"));
        // The default favorite keeps its own filter beside the new favorites' ones.
        JsonObject defaultFavorite = userFavorites("bob").getJsonObject("activeFavorite");
        // Creating favorites leaves the active favorite unchanged, and it keeps its single filter.
        assertEquals(defaultId, defaultFavorite.getString("id"));
        assertEquals(1, defaultFavorite.getJsonArray("filters").size());
    }

    @Test
    void activeFavoriteIsChosenAndAnUnknownIdGivesNull() throws Exception {
        // Makes sure the default favorite exists before the new one is made.
        userFavorites("carol");
        String id = createFavorite("carol", "").getString("id");
        assertEquals(id, host.query("carol", "mutation { setActiveFavorite(favoriteId: \"" + id + "\") { id } }")
                .getJsonObject("setActiveFavorite").getString("id"));
        // An unknown id gives null and keeps the current active favorite, as the next check shows.
        assertTrue(host.query("carol", "mutation { setActiveFavorite(favoriteId: \"unknown\") { id } }").isNull("setActiveFavorite"));
        assertEquals(id, host.query("carol", "{ getActiveFavorite { id } }").getJsonObject("getActiveFavorite").getString("id"));
    }

    @Test
    void updateRenamesAndMovesTheSortingOffAHiddenOrGoneColumn() throws Exception {
        JsonObject favorite = userFavorites("dave").getJsonObject("activeFavorite");
        String update = "mutation { updateFavorite(favoriteId: \"" + favorite.getString("id") + "\", name: \"Renamed\", columns: [%s]) "
                + FAVORITE_FIELDS + " }";

        // The old sorting column, name, is now hidden, so sorting moves to the leftmost visible
        // sortable column; icon_url is passed over again and serial_nr is chosen.
        JsonObject hidden = host.query("dave", String.format(update, "{columnId: \"icon_url\", width: 50, isVisible: true},"
                + " {columnId: \"name\", width: 90, isVisible: false}, {columnId: \"serial_nr\", width: 80, isVisible: true}"))
                .getJsonObject("updateFavorite");
        assertEquals("Renamed", hidden.getString("name"));
        assertEquals(Arrays.asList("icon_url", "name", "serial_nr"), strings(hidden.getJsonArray("columns"), "columnId"));
        assertEquals("serial_nr", hidden.getJsonObject("sorting").getString("columnId"));

        // serial_nr is no longer among the columns, so sorting moves to type, the only one left.
        JsonObject gone = host.query("dave", String.format(update, "{columnId: \"type\", width: 70, isVisible: true}"))
                .getJsonObject("updateFavorite");
        assertEquals("type", gone.getJsonObject("sorting").getString("columnId"));
        assertEquals("Renamed", host.query("dave", "{ getActiveFavorite { name } }").getJsonObject("getActiveFavorite").getString("name"));
    }

    @Test
    void deletingTheActiveFavoriteRemovesItsPartsAndLeavesNoActiveOne() throws Exception {
        String id = userFavorites("erin").getJsonObject("activeFavorite").getString("id");
        // deleteFavorite answers with the deleted id.
        assertEquals(id, host.query("erin", "mutation { deleteFavorite(favoriteId: \"" + id + "\") }").getString("deleteFavorite"));

        // After a delete, reading the favorites creates no new default, unlike the first call for
        // a user.
        JsonObject info = userFavorites("erin");
        assertTrue(info.isNull("activeFavorite"));
        assertTrue(info.getJsonArray("favorites").isEmpty());
        // The column refs, filters and sorting stored under the favorite's id are removed with it.
        JsonObject store = host.query("erin", "{ allColumnRefs { favoriteId } allFilters { favoriteId } allSortings { favoriteId } }");
        for (String listing : Arrays.asList("allColumnRefs", "allFilters", "allSortings")) {
            assertFalse(strings(store.getJsonArray(listing), "favoriteId").contains(id), listing);
        }
        // A second delete of the same id gives null.
        assertTrue(host.query("erin", "mutation { deleteFavorite(favoriteId: \"" + id + "\") }").isNull("deleteFavorite"));
    }

    @Test
    void userSettingsAreReadBack() throws Exception {
        assertTrue(host.query("frank", "mutation { setUserPageSize(pageSize: 7) }").getBoolean("setUserPageSize"));
        assertTrue(host.query("frank", "mutation { setIsListOverviewVisible(isListOverviewVisible: true) { isListOverViewVisible } }")
                .getJsonObject("setIsListOverviewVisible").getBoolean("isListOverViewVisible"));
        // Both settings come back through getUserFavorites.
        JsonObject info = userFavorites("frank");
        assertEquals(7, info.getInt("pageSize"));
        assertTrue(info.getBoolean("isListOverViewVisible"));
    }
}
