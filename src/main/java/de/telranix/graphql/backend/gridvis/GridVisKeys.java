/*
 * Holds the namespace of the device-list plugin configuration and the key prefixes stored in it;
 * GridVisStorageHelper builds stored keys as prefix_id and finds them by substring match.
 */
package de.telranix.graphql.backend.gridvis;

public class GridVisKeys
{

	/**
	 * PluginConfigName
	 */
	public static final String PLUGIN_CONFIG_NAME             = "SPA-DEVICE-LIST";

	/**
	 * FILTERED KEY STARTS
	 */
	public static final String KEY_FAVORITES                  = "KEY_FAVORITES";
	public static final String KEY_FILTERS                    = "KEY_FILTERS";
	public static final String KEY_COLUMN_REFS                = "KEY_COLUMN_REFS";

	/**
	 * Keys are matched with contains, so a new prefix must not appear inside another key's name.
	 */
	public static final String KEY_ACTIVE_FAVORITES           = "KEY_ACTIVE_FAVORITES";

	public static final String KEY_USER_PAGE_SIZE = "KEY_USER_PAGE_SIZE";

	public static final String KEY_USER_IS_LIST_OVERVIEW_VISIBLE = "KEY_USER_IS_LIST_OVERVIEW_VISIBLE";

	public static final String KEY_SORTINGS                   = "KEY_SORTINGS";
	
	

}
