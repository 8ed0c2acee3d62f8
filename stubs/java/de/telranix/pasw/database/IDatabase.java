// Stand-in for the host server's API, which can't be had here: only the members this project calls.
package de.telranix.pasw.database;

/**
 * A project's database.
 */
public interface IDatabase {

    IServerDatabase getServerDatabase();

    IPluginConfiguration getPluginConfiguration(String namespace);
}
