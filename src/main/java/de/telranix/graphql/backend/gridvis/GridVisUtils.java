/*
 * Reaches the server's main project through the platform Lookup to open a plugin configuration by
 * namespace, and builds a user id string from the current Shiro subject.
 * getLazyPluginConfigForNamespace defers the project and database lookup until the first get, so
 * creating the initializer, as static fields elsewhere do, performs no lookup.
 */
package de.telranix.graphql.backend.gridvis;

import de.telranix.pasw.database.IDatabase;
import de.telranix.pasw.database.IDatabaseManager;
import de.telranix.pasw.database.IPluginConfiguration;
import de.telranix.pasw.energy.api.IMainProjectProvider;
import de.telranix.pasw.project.api.IProject;
import de.telranix.pasw.security.exceptions.SecurityRealmException;
import de.telranix.pasw.security.spi.ISecurityManager;
import de.telranix.pasw.security.spi.ISecurityRealm;
import de.telranix.pasw.security.spi.model.IUser;
import de.telranix.pasw.server.spi.IServerLookup;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.concurrent.LazyInitializer;
import org.apache.shiro.SecurityUtils;
import org.openide.util.Lookup;

public class GridVisUtils
{
	private static final Logger			LOGGER				= Logger.getLogger(GridVisUtils.class.getName());
	
	/**
	 * initialize runs on the first get and its result is returned by later calls; a failure in the
	 * lookup chain surfaces from get, which callers wrap or rethrow.
	 */
	static LazyInitializer<IPluginConfiguration> getLazyPluginConfigForNamespace(String ns)
	{
		return new LazyInitializer<IPluginConfiguration>()
		{
			@Override
			protected IPluginConfiguration initialize()
			{
				IDatabase db = GridVisUtils.getProject().getLookup().lookup(IDatabaseManager.class).getLookup().lookup(IDatabase.class);
				return db.getPluginConfiguration(ns);
			}
		};
	}

	/**
	 * Throws IllegalStateException when the main project provider returns an empty Optional.
	 */
	static IProject getProject()
	{
		IServerLookup serverLookup = Lookup.getDefault().lookup(IServerLookup.class);
		IMainProjectProvider projectProvider = serverLookup.getDefault().lookup(IMainProjectProvider.class);
		return projectProvider.getMainProject().orElseThrow(() -> new IllegalStateException("MainProject not found"));
	}

	private static ISecurityRealm getRealm()
	{
		return Lookup.getDefault().lookup(ISecurityManager.class).getLookup().lookup(ISecurityRealm.class);
	}

	/**
	 * For an IUser principal the result is the realm UUID and numeric user id joined by a colon,
	 * e.g. realm U and user 42 give U:42. A String principal is returned as it is, a realm failure
	 * yields an empty string, and any other principal, including none, gives unknown.
	 */
	public static String getUserId()
	{
		Object principal = SecurityUtils.getSubject().getPrincipal();

		String userId;
		if (principal instanceof IUser)
		{
			try
			{
				ISecurityRealm realm = getRealm();
				IUser user = realm.getUser((IUser) principal);
				userId = String.format("%s:%d", realm.getUUID(), user.getId());

			}
			catch (SecurityRealmException ex)
			{
				LOGGER.log(Level.WARNING, "Could not read user", ex);
				userId = "";
			}
		}
		else if (principal instanceof String)
		{
			userId = (String) principal;
		}
		else
		{
			userId = "unknown";
		}

		return userId;
	}

	public static String getUserIdAsString()
	{
		return getUserId();
	}

}
