package de.telranix.graphql.backend.sorting;

/**
 * Direction applied to the sorted column of a favorite.
 */
public enum ESortingOrder {
  /** Sort list in ascending order */
  ASC,
  /** Sort list in descending order */
  DESC
}
