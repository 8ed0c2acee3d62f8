/*
 * Serves the GraphQL query field allUsers by returning every favorite that the repository can read
 * and parse, with no filtering.
 */
package de.telranix.graphql.backend.favorite;

import com.coxautodev.graphql.tools.GraphQLQueryResolver;

import java.util.List;

public class FavoriteQuery implements GraphQLQueryResolver {

    private final FavoriteRepository favoriteRepository;

    public FavoriteQuery(FavoriteRepository favoriteRepository) {

        this.favoriteRepository = favoriteRepository;
    }

    public List<Favorite> allUsers() {

        return favoriteRepository.getAllFavorites();
    }
}
