/*
 * Adds page size and list overview visibility to a FavoriteInfo for GraphQL. Neither value is held
 * by the info itself; both are looked up in the user repository by the info's user id.
 */
package de.telranix.graphql.backend.favoriteinfo;

import com.coxautodev.graphql.tools.GraphQLResolver;

import de.telranix.graphql.backend.user.UserRepository;

public class FavoriteInfoResolver implements GraphQLResolver<FavoriteInfo> {

    private final UserRepository userRepository;

    public FavoriteInfoResolver(UserRepository userRepository) {

        this.userRepository = userRepository;
    }

    public int getPageSize(FavoriteInfo favoriteInfo) {
        return userRepository.getUserPageSize(favoriteInfo.getUserId());
    }

    public boolean isListOverViewVisible(FavoriteInfo favoriteInfo) {
        return userRepository.getUserIsListOverviewVisible(favoriteInfo.getUserId());
    }
}
