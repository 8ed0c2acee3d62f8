package de.telranix.graphql.backend.filterinfo;

import org.openide.util.NbBundle;

/**
 * Provides internationalization of Strings for the class.
 * 
 */
class Bundle
{

	/**
	 * Private so the class serves only as a holder of static message lookups.
	 */
	private Bundle()
	{
		// Bundle is a container for Strings. It should not be instantiated.
	}

	/**
	 * Fetch the locale dependent {@code String} value from the bundle.
	 * 
	 * @return localized String with key FIL_CONNECTION_TYPE
	 */
	static String FilterInfo_FIL_CONNECTION_TYPE()
	{
		// The key is resolved against the resource bundle of this class's package, so the key text
		// must match the bundle file exactly.
		return NbBundle.getMessage(Bundle.class, "FilterInfo.FIL_CONNECTION_TYPE");
	}
	
	/**
	 * Fetch the locale dependent {@code String} value from the bundle.
	 * 
	 * @return localized String with key FIL_ENTITY_OR_SERVICE
	 */
	static String FilterInfo_FIL_ENTITY_OR_SERVICE()
	{
		return NbBundle.getMessage(Bundle.class, "FilterInfo.FIL_ENTITY_OR_SERVICE");
	}
	
	/**
	 * Fetch the locale dependent {@code String} value from the bundle.
	 * 
	 * @return localized String with key FIL_IP_ADDRESS
	 */
	static String FilterInfo_FIL_IP_ADDRESS()
	{
		return NbBundle.getMessage(Bundle.class, "FilterInfo.FIL_IP_ADDRESS");
	}
	
	/**
	 * Fetch the locale dependent {@code String} value from the bundle.
	 * 
	 * @return localized String with key FIL_IS_MEASUREMENT_DEVICE
	 */
	static String FilterInfo_FIL_IS_MEASUREMENT_DEVICE()
	{
		return NbBundle.getMessage(Bundle.class, "FilterInfo.FIL_IS_MEASUREMENT_DEVICE");
	}
	
	/**
	 * Fetch the locale dependent {@code String} value from the bundle.
	 * 
	 * @return localized String with key FIL_PROJECT_NAME
	 */
	static String FilterInfo_FIL_PROJECT_NAME()
	{
		return NbBundle.getMessage(Bundle.class, "FilterInfo.FIL_PROJECT_NAME");
	}
	
	/**
	 * Fetch the locale dependent {@code String} value from the bundle.
	 * 
	 * @return localized String with key FIL_TYPE
	 */
	static String FilterInfo_FIL_TYPE()
	{
		return NbBundle.getMessage(Bundle.class, "FilterInfo.FIL_TYPE");
	}
	
}
