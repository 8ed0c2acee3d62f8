/*
 * Resolves the nested fields of a Favorite for GraphQL. Columns, filters and sorting are each
 * fetched from their own repository by the favorite's id, so each requested field is a separate
 * lookup.
 */
package de.telranix.graphql.backend.favorite;

import com.coxautodev.graphql.tools.GraphQLResolver;

import de.telranix.graphql.backend.column.Column;
import de.telranix.graphql.backend.columnref.ColumnRef;
import de.telranix.graphql.backend.columnref.ColumnRefRepository;
import de.telranix.graphql.backend.filter.FilterRepository;
import de.telranix.graphql.backend.filter.IFilter;
import de.telranix.graphql.backend.sorting.Sorting;
import de.telranix.graphql.backend.sorting.SortingRepository;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public class FavoriteResolver implements GraphQLResolver<Favorite> {

    private final ColumnRefRepository columnRefRepository;
    private final FilterRepository filterRepository;
    private final SortingRepository sortingRepository;

    public FavoriteResolver(ColumnRefRepository columnRefRepository,
                            FilterRepository filterRepository, SortingRepository sortingRepository) {

        this.columnRefRepository = columnRefRepository;
        this.filterRepository = filterRepository;
        this.sortingRepository = sortingRepository;
    }

    public List<ColumnRef> getColumns(Favorite favorite) {

        final List<ColumnRef> columnRefList = columnRefRepository.findFavoriteColumns(favorite.getId());

        // Drops refs whose column is not fetchable, then orders the rest by ascending order
        // position. Because the stream is ordered and sorting is stable, refs with equal positions
        // keep the repository's order.
        return columnRefList.stream()
                // filter columns that are not fetchable
                .filter(ref -> Column.getById(ref.getColumnId()).isFetchable())
                .sorted(Comparator.comparing(ColumnRef::getOrderPosition))
                .collect(Collectors.toList());
    }

    public List<IFilter> getFilters(Favorite favorite) {
        // The filters come back sorted by filter info id, because FilterRepository orders them
        // that way.
        return filterRepository.findByFavoriteId(favorite.getId());
    }

    public Sorting getSorting(Favorite favorite) {
        return sortingRepository.getSortingForFavorite(favorite.getId());
    }
}
