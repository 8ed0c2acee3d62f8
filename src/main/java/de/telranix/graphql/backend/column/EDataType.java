package de.telranix.graphql.backend.column;

/**
 * Logical data types for displaying and converting. Provides hints how to
 * handle clients.
 */
public enum EDataType {
    STRING, LINK, DATE, NUMBER, BOOL;
}
