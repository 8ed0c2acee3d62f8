package de.telranix.graphql.backend.gridvis;

import de.telranix.pasw.database.IPluginConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.lang3.concurrent.ConcurrentException;
import org.apache.commons.lang3.concurrent.LazyInitializer;

public class GridVisStorageHelper
{
	private static final Logger				LOGGER					= Logger.getLogger(GridVisStorageHelper.class.getName());

	/**
	 * Created once per class load, but the project lookup runs only on the first get(); a failure
	 * there surfaces as IllegalStateException from getDevLiPluginConfig.
	 */
	private static final LazyInitializer<IPluginConfiguration>	DEVLI_PLUGIN_CONFIG	= GridVisUtils
		.getLazyPluginConfigForNamespace(GridVisKeys.PLUGIN_CONFIG_NAME);

	public static List<String> getFilteredKeys(final String keyFilter)
	{
		// get keys from store
		LOGGER.fine(() -> "Loading keys for " + keyFilter);
		try
		{
			Collection<String> keys = getDevLiPluginConfig().getKeys();

			Predicate<String> streamsPredicate = ( String item ) ->
			{
				// Matches by substring, not prefix, so a filter such as "KEY_FILTERS" also picks
				// up any key containing it elsewhere.
				return item.contains(keyFilter);
			};

			return keys.stream().filter(streamsPredicate).collect(Collectors.toList());
		}
		catch (IOException ex)
		{
			LOGGER.log(Level.WARNING, ex, () -> "Could not get filtered keys.");
		}
		// Read failures yield an empty list rather than null, so callers see "no keys" instead of
		// an error.
		return new ArrayList<>();
	}
	
	private static IPluginConfiguration getDevLiPluginConfig()
	{
		try
		{
			return DEVLI_PLUGIN_CONFIG.get();
		}
		catch (ConcurrentException ex)
		{
			throw new IllegalStateException("Could not lazy initialize plugin config", ex);
		}
	}

	/**
	 * looks up the given key and filters all entries for values with UUID inside.<br>
	 * extracted UUIDs will be added to the given collection<br>
	 * like <code>KEY_FAV_PROJFAV_ed7ffc8a-7025-41aa-8171-64f76c6b5253</code> results<br>
	 * in UUID value: <code>ed7ffc8a-7025-41aa-8171-64f76c6b5253</code>
	 *
	 * @param baseKey     - key which should be filtered
	 * @param collection - collection to extract uuids into
	 */
	public static void collectUUIDsFromKey(final String baseKey, final Collection<UUID> collection)
	{
		List<String> filteredKeys = GridVisStorageHelper.getFilteredKeys(baseKey);

		// getFilteredKeys never returns null as written, so this branch is not reached.
		if (filteredKeys == null)
		{
			return;
		}

		filteredKeys.forEach(key ->
		{
			// Takes everything after the last occurrence of baseKey plus "_". For
			// "KEY_FAVORITES_abc" with baseKey "KEY_FAVORITES" this yields "abc". If baseKey+"_"
			// is absent, lastIndexOf gives -1 and the cut starts at baseKey.length(), which can
			// throw StringIndexOutOfBoundsException on short keys.
			String uuidCandidate = key.substring(key.lastIndexOf(baseKey + "_") + baseKey.length() + 1);
			try
			{
				collection.add(UUID.fromString(uuidCandidate));
			}
			catch (IllegalArgumentException ex)
			{
				// key might not contain uuid
				LOGGER.log(Level.WARNING, ex, () -> "Could not add UUID to collection.");

			}
		});
	}

	/**
	 * writes data to storage, key is built with baseKey and the id
	 * @param key
	 * @param id
	 * @param data
	 */
	public static void writeToStore(String key, String id, String data)
	{
		try
		{
			// Keys are stored as key + "_" + id; readFromStore(baseKey, id) builds the same form,
			// so both must change together.
			String compoundKey = key + "_" + id;
			getDevLiPluginConfig().writeConfiguration(compoundKey, data);
		}
		catch (IOException ex)
		{
			LOGGER.log(Level.WARNING, ex, () -> "Could not write to store.");
		}
	}

	/**
	 *
	 * @param baseKey    - first part of storage key
	 * @param id         - identifier for the item
	 *
	 * @return if the key built from baseKey and id does not exist or cannot be read, it will return null,<br>
	 * otherwise it will return the string from store without modification
	 */
	public static String readFromStore(String baseKey, String id)
	{
		String compoundKey = baseKey + "_" + id;
		return readFromStore(compoundKey);
	}

	/**
	 *
	 * @param key      - storage key
	 *
	 * @return if key does not exist or cannot be read, it will return null,<br>
	 * otherwise it will return the string from store without modification
	 */
	public static String readFromStore(String key)
	{
		try
		{

			LOGGER.fine(() -> String.format("Reading '%s'", key));

			return getDevLiPluginConfig().getConfiguration(key);
		}
		catch (IOException ex)
		{
			LOGGER.log(Level.WARNING, ex, () -> "Could not read from store.");
		}

		return null;
	}
	
	/**
	 * WARNING: deletes everything!
	 */
	public static void WIPESTORE()
	{
		List<String> allTheKeys = new LinkedList<>();

		// Each group is collected by substring match on its key constant, so one stored key may be
		// listed more than once; deleting it twice is harmless.
		Optional.ofNullable(getFilteredKeys(GridVisKeys.KEY_FILTERS)).ifPresent(allTheKeys::addAll);
		Optional.ofNullable(getFilteredKeys(GridVisKeys.KEY_FAVORITES)).ifPresent(allTheKeys::addAll);
		Optional.ofNullable(getFilteredKeys(GridVisKeys.KEY_COLUMN_REFS)).ifPresent(allTheKeys::addAll);
		Optional.ofNullable(getFilteredKeys(GridVisKeys.KEY_ACTIVE_FAVORITES)).ifPresent(allTheKeys::addAll);
		Optional.ofNullable(getFilteredKeys(GridVisKeys.KEY_USER_PAGE_SIZE)).ifPresent(allTheKeys::addAll);
		Optional.ofNullable(getFilteredKeys(GridVisKeys.KEY_USER_IS_LIST_OVERVIEW_VISIBLE)).ifPresent(allTheKeys::addAll);
		Optional.ofNullable(getFilteredKeys(GridVisKeys.KEY_SORTINGS)).ifPresent(allTheKeys::addAll);

		WIPEKEYLIST(allTheKeys);
	}

	/**
	 * deletes all entries from storage whose key contains the given filter key
	 * @param filterKey
	 */
	public static void WIPEKEY(String filterKey)
	{
		WIPEKEYLIST(getFilteredKeys(filterKey));
	}

	private static void WIPEKEYLIST(List<String> keys)
	{
		if(keys != null)
		{
			keys.forEach(k ->
			{
				try {
					// Writing null is used as the delete operation for an entry.
					getDevLiPluginConfig().writeConfiguration(k, null);
				} catch(IOException ex) {
					LOGGER.log(Level.WARNING, ex, () -> "Could not wipe key from store.");
				}
			});
		}
	}
}
