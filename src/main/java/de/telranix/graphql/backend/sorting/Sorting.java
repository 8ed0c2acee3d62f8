/*
 * Holds one saved sort setting: which column of a favorite's result to sort, and in which
 * direction; SortingRepository writes it to the store as JSON and reads it back.
 */
package de.telranix.graphql.backend.sorting;

public class Sorting {

  private String id;
  private String favoriteId;
  private String columnId;
  private ESortingOrder sortingOrder;

  public Sorting(String id, String favoriteId, String columnId, ESortingOrder sortingOrder) {
    this.id = id;
    this.sortingOrder = sortingOrder;
    this.favoriteId = favoriteId;
    this.columnId = columnId;
  }

  /**
   * Lets Jackson's readValue in SortingRepository create an empty instance before it fills in the
   * properties.
   */
  public Sorting() {}

  public String getId() {
    return id;
  }

  public ESortingOrder getSortingOrder() {
    return sortingOrder;
  }

  public String getFavoriteId() {
    return favoriteId;
  }

  public String getColumnId() {
    return columnId;
  }
}
