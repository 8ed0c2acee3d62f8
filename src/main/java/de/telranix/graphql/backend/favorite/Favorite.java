package de.telranix.graphql.backend.favorite;

/**
 * A user's named view of the device list: its columns, filters and sorting are stored apart under
 * its id.
 */
public class Favorite {

    /**
     * The fields are not final because the no-argument constructor leaves them to be filled later.
     * Left unfilled, the strings stay null and lastUsed stays 0.
     */
    private String id;
    private String userId;
    private String name;
    private long lastUsed;

    public Favorite(String id, String userId, String name) {
        this.id = id;
        this.userId = userId;
        this.name = name;
        // A new favorite counts as used when it is created.
        this.lastUsed = System.currentTimeMillis();
    }

    /**
     * Required by Jackson's readValue in the repository, which builds the object empty and then
     * fills its fields.
     */
    public Favorite() {
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    /**
     * Time of the last use, in milliseconds since the epoch.
     */
    public long getLastUsed() {
        return lastUsed;
    }

    public void updateLastUsed() {
        lastUsed = System.currentTimeMillis();
    }
}
