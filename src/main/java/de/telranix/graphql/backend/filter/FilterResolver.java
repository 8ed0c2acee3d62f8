/*
 * Resolves a filter's filterInfo field for GraphQL by looking up the FilterInfo with the info id
 * the filter stores.
 */
package de.telranix.graphql.backend.filter;

import com.coxautodev.graphql.tools.GraphQLResolver;

import de.telranix.graphql.backend.filterinfo.FilterInfo;

public class FilterResolver implements GraphQLResolver<IFilter> {

    public FilterResolver() {
    }

    public FilterInfo getFilterInfo(IFilter filter) {
        return FilterInfo.getById(filter.filterInfoId());
    }
}
