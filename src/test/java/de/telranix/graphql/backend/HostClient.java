package de.telranix.graphql.backend;

import static org.junit.jupiter.api.Assertions.assertFalse;

import de.telranix.host.HostLauncher;

import java.io.StringReader;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonString;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;

/**
 * Starts the stand-in host with a data file of src/test/resources on a free port and posts GraphQL
 * to /graphql with a login of stubs/resources/shiro.ini (password: user name + "-secret").
 */
final class HostClient {

    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    private final Server server;
    private final URI uri;

    private HostClient(Server server) {
        this.server = server;
        // Port 0 lets the server choose a free port. The real port is read back from the first
        // connector.
        this.uri = URI.create("http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/graphql");
    }

    static HostClient start(String dataFile) throws Exception {
        return new HostClient(HostLauncher.start(Paths.get("src/test/resources", dataFile), 0));
    }

    void stop() throws Exception {
        server.stop();
    }

    /**
     * Posts the query (with the variables, if any) and returns its data; fails on GraphQL errors.
     */
    JsonObject query(String user, String query, JsonObject variables) throws Exception {
        JsonObject response = post(user, null, query, variables);
        // A GraphQL error comes back under "errors" in an otherwise normal response, so it is
        // asserted here. The message is built only on failure.
        assertFalse(response.containsKey("errors"), response::toString);
        return response.getJsonObject("data");
    }

    JsonObject query(String user, String query) throws Exception {
        return query(user, query, null);
    }

    JsonObject post(String user, String acceptLanguage, String query, JsonObject variables) throws Exception {
        HttpResponse<String> response = send(user, acceptLanguage, query, variables);
        // The body is always parsed as a JSON object, and one that is not, such as a 401 body,
        // throws. Use send to check a status.
        return Json.createReader(new StringReader(response.body())).readObject();
    }

    HttpResponse<String> send(String user, String acceptLanguage, String query, JsonObject variables) throws Exception {
        // The "variables" key is left out when there are none.
        JsonObject body = variables == null
                ? Json.createObjectBuilder().add("query", query).build()
                : Json.createObjectBuilder().add("query", query).add("variables", variables).build();
        HttpRequest.Builder request = HttpRequest.newBuilder(uri)
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body.toString()));
        // A null user sends no Authorization header, so the request is unauthenticated.
        if (user != null) {
            // Each test user's password is the user name followed by "-secret".
            String login = user + ":" + user + "-secret";
            request.header("Authorization", "Basic " + Base64.getEncoder().encodeToString(login.getBytes(StandardCharsets.UTF_8)));
        }
        if (acceptLanguage != null) {
            request.header("Accept-Language", acceptLanguage);
        }
        return CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    /**
     * The id of the user's active favorite; the first call creates the user's default favorite.
     */
    String activeFavoriteId(String user) throws Exception {
        return query(user, "{ getUserFavorites { activeFavorite { id } } }")
                .getJsonObject("getUserFavorites").getJsonObject("activeFavorite").getString("id");
    }

    /**
     * The strings of a JSON array, or of the named field of each object in it.
     */
    static List<String> strings(JsonArray array, String... field) {
        // With no field, the elements must be JSON strings. With fields, only the first is read,
        // and a non-string value throws.
        return array.stream()
                .map(value -> field.length == 0 ? ((JsonString) value).getString() : value.asJsonObject().getString(field[0]))
                .collect(Collectors.toList());
    }

    /**
     * The values of one column of a device list result.
     */
    static List<String> column(JsonArray result, String columnId) {
        // The first column with that id is used. A missing column fails with the whole result in
        // the message.
        return result.stream()
                .map(JsonObject.class::cast)
                .filter(column -> column.getString("columnId").equals(columnId))
                .findFirst()
                .map(column -> strings(column.getJsonArray("values")))
                .orElseThrow(() -> new AssertionError("no column " + columnId + " in " + result));
    }
}
