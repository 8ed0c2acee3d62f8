/*
 * Carries the column id and sort order that Mutation.setSorting stores for a favorite; a null
 * InputSorting there clears the favorite's sorting.
 */
package de.telranix.graphql.backend.mutation;

import de.telranix.graphql.backend.sorting.ESortingOrder;

public class InputSorting {

    private String columnId;
    private ESortingOrder sortingOrder;
    
    public InputSorting() {
        
    }
    
    public InputSorting(String columnId, ESortingOrder sortingOrder) {
        this.columnId = columnId;
        this.sortingOrder = sortingOrder;
    }

    public String getColumnId() {
        return columnId;
    }

    public ESortingOrder getSortingOrder() {
        return sortingOrder;
    }
}
