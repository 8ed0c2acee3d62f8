/*
 * Holds one column's settings within a favorite (its id, column id, favorite id, order position,
 * width and visibility) as a value that is read only through getters. Jackson writes it to JSON
 * and uses the empty constructor to read it back.
 */
package de.telranix.graphql.backend.columnref;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Custom version of a <em>ColumnRef</em>.
 */
public class ColumnRef {

    private String columnId;
    private String favoriteId;
    
    @JsonProperty
    private String id;

    @JsonProperty
    private boolean visible;
    
    private int orderPosition;
    private int width;
     
    public ColumnRef(String id, String columnId, String favoriteId, int orderPosition, int width, boolean isVisible) {
        this.id = id;
        this.columnId = columnId;
        this.favoriteId = favoriteId;
        this.orderPosition = orderPosition;
        this.width = width;
        this.visible = isVisible;
    }
    
    /**
     * Needed so Jackson can create an instance before filling in its fields from JSON.
     */
    public ColumnRef() {
    }

    public String getColumnId() {
        return columnId;
    }

    public String getFavoriteId() {
        return favoriteId;
    }

    public String getId() {
        return id;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getWidth() {
        return width;
    }

    public int getOrderPosition() {
        return orderPosition;
    }
}
