/*
 * Stores a list of template strings per project and device in the gve-templates plugin
 * configuration, as one semicolon-joined value under the key projectName|||deviceId. Reading
 * splits the stored value back on the separator; writing drops blank entries first.
 */
package de.telranix.graphql.backend.gridvis;

import com.google.common.base.Strings;

import de.telranix.pasw.database.IPluginConfiguration;
import de.telranix.pasw.device.core.api.storage.StorageException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.concurrent.ConcurrentException;
import org.apache.commons.lang3.concurrent.LazyInitializer;

public class TemplatesBackend
{
	private final static String  TEMPLATE_SEPERATOR            = ";";

	/**
	 * PluginConfigName
	 */
	private static final String	 PLUGIN_CONFIG_NAMESPACE	   = "gve-templates";

	private final LazyInitializer<IPluginConfiguration> m_PluginConfiguration = GridVisUtils.getLazyPluginConfigForNamespace(PLUGIN_CONFIG_NAMESPACE);

	public List<String> getTemplates(final String projectName, final int deviceId) throws StorageException
	{
		try
		{
			String configuration = m_PluginConfiguration.get().getConfiguration(calcIdStorage(projectName, deviceId));
			// A null or empty stored value becomes an empty list; otherwise the result is a
			// fixed-size list, and split drops trailing empty pieces.
			return Strings.isNullOrEmpty(configuration) ? Collections.emptyList() : Arrays.asList(configuration.split(TEMPLATE_SEPERATOR));
		}
		catch (ConcurrentException ex)
		{
			throw new StorageException(ex);
		}
	}

	public void setTemplates(final String projectName, final int deviceId, final List<String> templates) throws StorageException
	{
		try
		{
			m_PluginConfiguration.get().writeConfiguration(calcIdStorage(projectName, deviceId), collectTemplates(templates));
		}
		catch (ConcurrentException ex)
		{
			throw new StorageException(ex);
		}
	}
	
	private String collectTemplates(final List<String> templates)
	{
		// Whitespace-only entries are removed, e.g. [a, " ", b] is stored as a;b; a template must
		// not contain the separator, since reading splits on it.
		return templates.stream().filter(t -> !t.trim().isEmpty()).collect(Collectors.joining(TEMPLATE_SEPERATOR));
	}

	/**
	 * Example: project P and device 7 give P|||7.
	 */
	static String calcId(String projectName, int deviceId)
	{
		return String.format("%s|||%d", projectName, deviceId);
	}

	static String calcIdStorage(String projectName, int deviceId)
	{
		return calcId(projectName, deviceId);
	}

}
