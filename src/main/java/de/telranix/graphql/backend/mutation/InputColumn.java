/*
 * Holds one column entry sent with a favorite mutation: its column id, display width and
 * visibility. Mutation uses the entry's position in the list as the column order.
 */
package de.telranix.graphql.backend.mutation;

public class InputColumn {

    private String columnId;
    private boolean isVisible;   
    private int width;   
    
    public InputColumn() {         
    }
    
    public InputColumn(String columnId, int width, boolean isVisible) {
        this.columnId = columnId;
        this.width = width;
        this.isVisible = isVisible;
    }

    public String getColumnId() {
        return columnId;
    }
    
    public boolean getIsVisible() {
        return isVisible;
    }

    public int getWidth() {
        return width;
    }
}
