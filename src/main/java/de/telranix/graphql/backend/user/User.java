package de.telranix.graphql.backend.user;

/**
 * A user of the device list; the id is the user id of the login.
 */
public class User {

    /**
     * Final, so a user's id never changes after construction.
     */
    private final String id;

    public User(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
