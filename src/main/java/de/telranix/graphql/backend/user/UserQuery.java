/*
 * Serves the GraphQL allUsers query by handing back the repository's user list unchanged.
 */
package de.telranix.graphql.backend.user;

import com.coxautodev.graphql.tools.GraphQLQueryResolver;

import java.util.List;

public class UserQuery implements GraphQLQueryResolver {

    private final UserRepository userRepository;

    public UserQuery(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    /**
     * graphql-java-tools binds this method to the schema query field with the same name.
     */
    public List<User> allUsers() {
        return userRepository.getAllUsers();
    }
}
