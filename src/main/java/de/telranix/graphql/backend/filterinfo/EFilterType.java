/*
 * Filter input kinds; FilterInfoResolver picks each filter's parameter list by this kind.
 */
package de.telranix.graphql.backend.filterinfo;

public enum EFilterType
{
	TEXT,
	RANGE,
	IP_RANGE,
	SELECTION,
	MULTI_SELECTION,
	BOOL
}
