/*
 * Resolves the favorite fields of a GraphQL User from three repositories. When no active favorite
 * id is stored, one named "Table" with default column refs is created and its id saved, so later
 * calls load it by id.
 */
package de.telranix.graphql.backend.user;

import com.coxautodev.graphql.tools.GraphQLResolver;

import de.telranix.graphql.backend.columnref.ColumnRefRepository;
import de.telranix.graphql.backend.favorite.Favorite;
import de.telranix.graphql.backend.favorite.FavoriteRepository;

import java.util.List;

public class UserResolver implements GraphQLResolver<User> {

    private final FavoriteRepository favoriteRepository;
    private final UserRepository userRepository;
    private final ColumnRefRepository columnRefRepository;
    public UserResolver(FavoriteRepository favoriteRepository, UserRepository userRepository, ColumnRefRepository columnRefRepository) {
        this.favoriteRepository = favoriteRepository;
        this.userRepository = userRepository;
        this.columnRefRepository = columnRefRepository;
    }

    public Favorite getActiveFavorite(User user) {
        String favoriteId = userRepository.getActiveFavoriteId(user.getId());
        // Saving the new id stops every later call from creating yet another default favorite.
        if (favoriteId == null) {
            Favorite favorite = createDefaultFavorite(user);
            userRepository.saveActiveFavoriteId(user.getId(), favorite.getId());
            return favorite;
        } else {
            return favoriteRepository.findById(favoriteId);
        }
    }

    /**
     * Column refs need the favorite's id, so they are created after it; this method does not make
     * the favorite active.
     */
    public Favorite createDefaultFavorite(User user) {
        Favorite favorite = favoriteRepository.createFavorite(user.getId(), "Table");
        columnRefRepository.createDefaultColumnRefs(favorite.getId());
        return favorite;
    }

    public List<Favorite> getFavoriteList(User user) {
        return favoriteRepository.findAllUserFavorites(user.getId());
    }
}
