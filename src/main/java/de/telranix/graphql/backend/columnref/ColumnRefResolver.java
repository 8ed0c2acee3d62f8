package de.telranix.graphql.backend.columnref;

import com.coxautodev.graphql.tools.GraphQLResolver;

import de.telranix.graphql.backend.column.Column;

/**
 * Custom version of a <em>ColumnRefResolver</em>.
 * Converts a string representation of a <em>Column.id</em> to the corresponding <em>Column</em>.
 * 
 * @see Column
 */
public class ColumnRefResolver implements GraphQLResolver<ColumnRef> {
    
    /**
     * Resolves the GraphQL column field of a ColumnRef by its stored columnId.
     */
    public Column column(ColumnRef columnRef) {
        return Column.getById(columnRef.getColumnId());
    }
}
