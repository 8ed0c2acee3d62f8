/*
 * Enumerates the device-list filters, pairing each with an input kind and a display name that is
 * looked up from the bundle on every getDisplayName call. toFilterName joins a filter syntax
 * prefix and a Column id into a filter name. getId returns the constant name and getById maps that
 * name back, so the two round-trip.
 */
package de.telranix.graphql.backend.filterinfo;

import de.telranix.graphql.backend.column.Column;

import java.util.function.Supplier;

public enum FilterInfo
{
	FIL_TYPE(EFilterType.MULTI_SELECTION, Bundle::FilterInfo_FIL_TYPE),
	FIL_ENTITY_OR_SERVICE(EFilterType.MULTI_SELECTION, Bundle::FilterInfo_FIL_ENTITY_OR_SERVICE),
	FIL_PROJECT_NAME(EFilterType.MULTI_SELECTION, Bundle::FilterInfo_FIL_PROJECT_NAME),
	FIL_CONNECTION_TYPE(EFilterType.MULTI_SELECTION, Bundle::FilterInfo_FIL_CONNECTION_TYPE),
	FIL_IP_ADDRESS(EFilterType.IP_RANGE, Bundle::FilterInfo_FIL_IP_ADDRESS),
	FIL_IS_MEASUREMENT_DEVICE(EFilterType.BOOL, Bundle::FilterInfo_FIL_IS_MEASUREMENT_DEVICE);


	private final EFilterType filterType;

	/**
	 * Held as a Supplier and called in getDisplayName, so the bundle lookup happens at each call
	 * and not when the enum is initialized.
	 */
	private final Supplier<String> displayName;

	/*
	 * Constants which describe the syntax of filter names.
	 */
	public static final String IP_RANGE_FILTER              = "ipRangeFilter";
	public static final String NUMBER_RANGE_FILTER          = "numberRangeFilter";
	public static final String EXACT_STRING_FILTER          = "exactStringFilter";
	public static final String EXACT_CS_STRING_FILTER       = "exactCaseSensitiveStringFilter";
	public static final String SIMPLE_STRING_FILTER         = "simpleStringFilter";
	public static final String SIMPLE_CS_STRING_FILTER      = "simpleCaseSensitiveStringFilter";
	public static final String MULTI_SELECT_FILTER          = "multiSelectFilter";


	FilterInfo(EFilterType filterType, Supplier<String> displayNameSupplier)
	{
		this.filterType = filterType;
		this.displayName = displayNameSupplier;
	}

	public String getId()
	{
		return name();
	}

	public EFilterType getFilterType()
	{
		return filterType;
	}

	public String getDisplayName()
	{
		return displayName.get();
	}

	/**
	 * Delegates to valueOf, so the id must match a constant name exactly, case included; an
	 * unknown id throws IllegalArgumentException and null throws NullPointerException.
	 */
	public static FilterInfo getById(String id)
	{
		return valueOf(id);
	}

	/**
	 * Example: FIL_IP_ADDRESS gives ipRangeFilter, a colon, then the id of Column.IP_ADDRESS;
	 * FIL_IS_MEASUREMENT_DEVICE pairs with the simple string syntax.
	 */
	public String toFilterName()
	{
		switch (this)
		{
			case FIL_TYPE:
				return filterName(MULTI_SELECT_FILTER, Column.TYPE.getId());
			case FIL_ENTITY_OR_SERVICE:
				return filterName(MULTI_SELECT_FILTER, Column.ENTITY_OR_SERVICE.getId());
			case FIL_PROJECT_NAME:
				return filterName(MULTI_SELECT_FILTER, Column.PROJECT_NAME.getId());
			case FIL_CONNECTION_TYPE:
				return filterName(MULTI_SELECT_FILTER, Column.CONNECTION_TYPE.getId());
			case FIL_IP_ADDRESS:
				return filterName(IP_RANGE_FILTER, Column.IP_ADDRESS.getId());
			case FIL_IS_MEASUREMENT_DEVICE:
				return filterName(SIMPLE_STRING_FILTER, Column.IS_MEASUREMENT_DEVICE.getId());
			// Reached by no current constant, since each of the six constants has its own case.
			default:
				return "";
		}
	}

	/**
	 * Joins with a colon, e.g. prefix multiSelectFilter and postfix X give multiSelectFilter:X.
	 */
	private static String filterName(String filterPrefix, String filterPostfix)
	{
		return String.format("%s:%s", filterPrefix, filterPostfix);
	}
}
