/*
 * Starts one host for the whole class from one-project.json and checks, as user alice, which
 * filter info ids getFilterInfo returns. The host sits in a static field, so start must run before
 * the test and stop shuts it down after all tests.
 */
package de.telranix.graphql.backend;

import static de.telranix.graphql.backend.HostClient.strings;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The filter infos on a server with one project.
 */
class SingleProjectTest {

    private static HostClient host;

    @BeforeAll
    static void start() throws Exception {
        host = HostClient.start("one-project.json");
    }

    @AfterAll
    static void stop() throws Exception {
        host.stop();
    }

    @Test
    void projectFilterIsLeftOutWithOneProject() throws Exception {
        // The ids are compared as an ordered list, so both their order and their count must match.
        assertEquals(Arrays.asList("FIL_TYPE", "FIL_ENTITY_OR_SERVICE", "FIL_CONNECTION_TYPE", "FIL_IP_ADDRESS", "FIL_IS_MEASUREMENT_DEVICE"),
                strings(host.query("alice", "{ getFilterInfo { id } }").getJsonArray("getFilterInfo"), "id"));
    }
}
